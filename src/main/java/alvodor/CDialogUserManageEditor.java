/*
 * Modal Swing dialog that creates or edits one entry in the shared user list at
 * ClientFrame.m_rfb.m_vUsers. The constructor lays out the form with absolute bounds and relabels
 * it through ClientFrame.m_map. It then fills the form with defaults when m_nUserOperator is 1, or
 * otherwise from the row at m_nUserListIndex. Four permission check boxes map to bits 0x40, 0x80,
 * 0x10 and 0x04 of a rights word, and updateRoleSelection keeps the Admin, User or Select radio in
 * step with them. OK packs the form into a SYS_USER_INFO and validates it, then adds or replaces
 * the list entry, calls SetConf and disposes the dialog.
 */
package alvodor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class CDialogUserManageEditor
  extends JDialog
{
  /**
   * Holds the three role radios so one is selected at a time; Select has no listener, so clicking
   * it leaves the check boxes unchanged.
   */
  private ButtonGroup roleGroup;
  private JButton portAccessButton;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * The permission boxes, username, description and password fields are package-visible, unlike
   * the labels and buttons.
   */
  JCheckBox winClientCheckBox;
  JCheckBox javaAppletCheckBox;
  JCheckBox logCheckBox;
  JCheckBox configureCheckBox;
  private JLabel permissionsLabel;
  private JLabel usernameLabel;
  private JLabel passwordLabel;
  private JLabel confirmPasswordLabel;
  private JLabel descriptionLabel;
  private JPanel userInfoPanel;
  JPasswordField passwordField;
  JPasswordField confirmPasswordField;
  private JRadioButton adminRadio;
  private JRadioButton userRadio;
  private JRadioButton selectRadio;
  JTextField usernameField;
  JTextField descriptionField;
  /**
   * Set from the constructor's parent argument; it is the parent of the port-access dialog and is
   * refreshed through m_iCardOSD after a save.
   */
  public ClientFrame m_frm = null;

  public CDialogUserManageEditor(java.awt.Frame parent, boolean modal) { super(parent, modal);
     // The cast throws ClassCastException if the parent is any Frame other than a ClientFrame.
     m_frm = (ClientFrame)parent;
     this.roleGroup = new ButtonGroup();
     this.userInfoPanel = new JPanel();
     this.usernameLabel = new JLabel();
     this.passwordLabel = new JLabel();
     this.confirmPasswordLabel = new JLabel();
     this.descriptionLabel = new JLabel();
     this.usernameField = new JTextField();
     this.descriptionField = new JTextField();
     this.adminRadio = new JRadioButton();
     this.userRadio = new JRadioButton();
     this.selectRadio = new JRadioButton();
     this.permissionsLabel = new JLabel();
     this.winClientCheckBox = new JCheckBox();
     this.javaAppletCheckBox = new JCheckBox();
     this.logCheckBox = new JCheckBox();
     this.configureCheckBox = new JCheckBox();
     this.portAccessButton = new JButton();
     this.passwordField = new JPasswordField();
     this.confirmPasswordField = new JPasswordField();
     this.okButton = new JButton();
     this.cancelButton = new JButton();

     setTitle("User Management Editor");
     addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
             CDialogUserManageEditor.this.closeDialog(evt);
         }
     });
     addComponentListener(new ComponentAdapter() {
         public void componentShown(ComponentEvent evt) {
             CDialogUserManageEditor.this.formComponentShown(evt);
         }
     });
     // With a null layout nothing is placed automatically, so every component below needs its own
     // setBounds call.
     getContentPane().setLayout(null);
     this.userInfoPanel.setBorder(BorderFactory.createTitledBorder("User Info"));
     this.userInfoPanel.addComponentListener(new ComponentAdapter() {
         public void componentShown(ComponentEvent evt) {
             CDialogUserManageEditor.this.userInfoPanelComponentShown(evt);
         }
     });
     this.userInfoPanel.setLayout(null);
     this.usernameLabel.setText("Username:");
     this.userInfoPanel.add(this.usernameLabel);
     this.usernameLabel.setBounds(40, 50, 180, 20);
     this.passwordLabel.setText("Password:");
     this.userInfoPanel.add(this.passwordLabel);
     this.passwordLabel.setBounds(40, 80, 140, 20);
     this.confirmPasswordLabel.setText("Confirm Password:");
     this.userInfoPanel.add(this.confirmPasswordLabel);
     this.confirmPasswordLabel.setBounds(40, 110, 180, 20);
     this.descriptionLabel.setText("Description:");
     this.userInfoPanel.add(this.descriptionLabel);
     this.descriptionLabel.setBounds(40, 140, 170, 20);
     this.usernameField.setDocument(new DocumentSizeFilter(16, 0));
     this.userInfoPanel.add(this.usernameField);
     this.usernameField.setBounds(230, 50, 180, 22);
     this.descriptionField.setDocument(new DocumentSizeFilter(65, 0));
     this.userInfoPanel.add(this.descriptionField);
     this.descriptionField.setBounds(230, 140, 180, 22);
     this.roleGroup.add(this.adminRadio);
     this.adminRadio.setText("Admin");
     this.adminRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.adminRadio.setMargin(new Insets(0, 0, 0, 0));
     this.adminRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.adminRadioActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.adminRadio);
     this.adminRadio.setBounds(40, 180, 180, 20);
     this.roleGroup.add(this.userRadio);
     this.userRadio.setText("User");
     this.userRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.userRadio.setMargin(new Insets(0, 0, 0, 0));
     this.userRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.userRadioActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.userRadio);
     this.userRadio.setBounds(240, 180, 170, 20);
     this.roleGroup.add(this.selectRadio);
     this.selectRadio.setText("Select");
     this.selectRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.selectRadio.setMargin(new Insets(0, 0, 0, 0));
     this.userInfoPanel.add(this.selectRadio);
     this.selectRadio.setBounds(40, 210, 180, 20);
     this.permissionsLabel.setText("Permissions:");
     this.userInfoPanel.add(this.permissionsLabel);
     this.permissionsLabel.setBounds(40, 240, 110, 20);
     this.winClientCheckBox.setText("Win Client");
     this.winClientCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.winClientCheckBox.setMargin(new Insets(0, 0, 0, 0));
     this.winClientCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.winClientCheckBoxActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.winClientCheckBox);
     this.winClientCheckBox.setBounds(40, 280, 170, 20);
     this.javaAppletCheckBox.setText("Java Applet");
     this.javaAppletCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.javaAppletCheckBox.setMargin(new Insets(0, 0, 0, 0));
     this.javaAppletCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.javaAppletCheckBoxActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.javaAppletCheckBox);
     this.javaAppletCheckBox.setBounds(220, 280, 180, 20);
     this.logCheckBox.setText("Log");
     this.logCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.logCheckBox.setMargin(new Insets(0, 0, 0, 0));
     this.logCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.logCheckBoxActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.logCheckBox);
     this.logCheckBox.setBounds(40, 310, 170, 20);
     this.configureCheckBox.setText("Configure");
     this.configureCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
     this.configureCheckBox.setMargin(new Insets(0, 0, 0, 0));
     this.configureCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.configureCheckBoxActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.configureCheckBox);
     this.configureCheckBox.setBounds(220, 310, 180, 20);
     this.portAccessButton.setText("Port Access");
     this.portAccessButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.portAccessButtonActionPerformed(evt);
         }
     });
     this.userInfoPanel.add(this.portAccessButton);
     this.portAccessButton.setBounds(170, 350, 180, 25);
     this.passwordField.setDocument(new DocumentSizeFilter(16, 0));
     // This text does not survive: initNewUser or getUserInfo, called later in this constructor,
     // overwrites both password fields.
     this.passwordField.setText("jPasswordField1");
     this.userInfoPanel.add(this.passwordField);
     this.passwordField.setBounds(230, 80, 180, 22);
     this.confirmPasswordField.setDocument(new DocumentSizeFilter(16, 0));
     this.confirmPasswordField.setText("jPasswordField1");
     this.userInfoPanel.add(this.confirmPasswordField);
     this.confirmPasswordField.setBounds(230, 110, 180, 22);
     getContentPane().add(this.userInfoPanel);
     this.userInfoPanel.setBounds(10, 10, 440, 410);
     this.okButton.setText("OK");
     this.okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.okButtonActionPerformed(evt);
         }
     });
     getContentPane().add(this.okButton);
     this.okButton.setBounds(190, 440, 110, 25);
     this.cancelButton.setText("Cancel");
     this.cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
             CDialogUserManageEditor.this.cancelButtonActionPerformed(evt);
         }
     });
     getContentPane().add(this.cancelButton);
     this.cancelButton.setBounds(320, 440, 110, 25);
     // pack runs before the texts are swapped, and the final size comes from setBounds further
     // down, not from pack.
     pack();
     // Each visible string is looked up in ClientFrame.m_map by its English text, so the keys must
     // match these literals exactly.
     this.usernameLabel.setText(ClientFrame.m_map.getString("Username:"));
     this.passwordLabel.setText(ClientFrame.m_map.getString("Password:"));
     this.confirmPasswordLabel.setText(ClientFrame.m_map.getString("Confirm Password:"));
     this.descriptionLabel.setText(ClientFrame.m_map.getString("Description:"));
     this.adminRadio.setText(ClientFrame.m_map.getString("Admin"));
     this.userRadio.setText(ClientFrame.m_map.getString("User"));
     this.selectRadio.setText(ClientFrame.m_map.getString("Select"));
     this.permissionsLabel.setText(ClientFrame.m_map.getString("Permissions:"));
     this.configureCheckBox.setText(ClientFrame.m_map.getString("Configure"));
     this.logCheckBox.setText(ClientFrame.m_map.getString("Log"));
     this.javaAppletCheckBox.setText(ClientFrame.m_map.getString("Java Applet"));
     this.winClientCheckBox.setText(ClientFrame.m_map.getString("Win Client"));
     this.portAccessButton.setText(ClientFrame.m_map.getString("Port Access"));  
     this.okButton.setText(ClientFrame.m_map.getString("OK"));  
     this.cancelButton.setText(ClientFrame.m_map.getString("Cancel"));        
     this.userInfoPanel.setBorder(BorderFactory.createTitledBorder(ClientFrame.m_map.getString("User Management")));   
     this.setTitle(ClientFrame.m_map.getString("User Management"));
      
     // An operator value of 1 means a new user is being added; any other value edits the row at
     // m_nUserListIndex.
     if(ClientFrame.m_rfb.m_nUserOperator==1)//NEW
     	this.initNewUser();
     else
    	 this.getUserInfo();
      
    // Filling the check boxes by setSelected fires no ActionEvent, so the role radio has to be
    // synced by hand here.
    this.updateRoleSelection();
    this.setBounds(282, 129, 470, 510);
    java.awt.event.ActionListener escAction = new java.awt.event.ActionListener() {
       public void actionPerformed(java.awt.event.ActionEvent evt) { closeDialog(null);
       } }; 
    // Escape closes the dialog from any focused child.
    KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // WHEN_IN_FOCUSED_WINDOW makes the binding active whichever child holds focus. The action goes
    // through closeDialog, so nothing is saved, the same as Cancel.
    getRootPane().registerKeyboardAction(escAction,escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }




   /**
    * Always returns false, so validateUserInfo can exit with return showError(...) in one step.
    * The box shows one OK button, and its title comes from getDeviceMsg.
    */
   private boolean showError(String szInfo)
   {
    String ObjButtons[] = {"OK"};
    MyJOptionPane.showOptionDialog(this,szInfo,ClientFrame.m_rfb.getDeviceMsg(), 
        JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,null,ObjButtons,"OK");
    return false;
    }


   /**
    * Upper-cases the input first, so lower-case letters pass the A-Z whitelist. Each character is
    * then looked up in the allowed set. For example, "ab-1" becomes "AB-1" and passes, while "a_b"
    * fails at the underscore. An empty string passes because the loop never runs, and a null
    * argument throws at toUpperCase.
    */
   private static boolean isValidText(String szUsername)
    {
    	int i;
    	
    	String szValid = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-()?+:/,. ";
    	
    	String szUpper = szUsername.toUpperCase();
    	for(i=0; i<szUpper.length(); i++)
    	{
    		String szAscii = szUpper.substring(i,i+1);
    		if(szValid.indexOf(szAscii) == -1)
    		{
    			return false;
    		}
    	}
    	
    	return true;
    }

   /**
    * Checks run in a fixed order, and the first one that fails shows its message and returns
    * false. The order is: characters of the username, characters of the password, duplicate name,
    * username length, password length, then the Configure right on row 0. The caller has already
    * compared the two password fields.
    */
   private boolean validateUserInfo(SYS_USER_INFO userInfo)
   {
    int nIndexOfEdit;//the index to edit
	// For a new user the index is the list size, which matches no existing row, so any name match
	// counts as a duplicate.
	if(ClientFrame.m_rfb.m_nUserOperator==1)	
    	nIndexOfEdit = ClientFrame.m_rfb.m_vUsers.size();
    else
    	nIndexOfEdit = ClientFrame.m_rfb.m_nUserListIndex;
    
    // username contains invalid characters
    if(!isValidText(userInfo.userName))
    {
    	return showError("Invalid characters in Username,only 0-9, A-Z and SPACE +-/:'.()? are acceptable!");
    }
    
    if(!isValidText(userInfo.password))
    {
    	return showError("Invalid characters in Password,only 0-9, A-Z and SPACE +-/:'.()? are acceptable!");
    }
    
    //check if this name duplicates
	for(int ii=0; ii<ClientFrame.m_rfb.m_vUsers.size(); ii++)
	{
		SYS_USER_INFO existingUser = (SYS_USER_INFO) ClientFrame.m_rfb.m_vUsers.get(ii);
		
		//compare two names ignore case 
		if(existingUser.userName.equalsIgnoreCase(userInfo.userName))
		{
			// The row being edited is skipped, so saving an unchanged name passes. For example,
			// editing row 2 "Operator1" is accepted. Renaming it to "operator1" while row 0 is
			// "OPERATOR1" is refused, because the compare ignores case.
			if(ii!=nIndexOfEdit)//if it is not the same as it selected
			{
				return showError("The Username already exists, please enter another one.");
			}
		}
	}
	    // A length of 6 is accepted and only 5 or fewer is refused; the same limit applies to the
	    // password below.
	    if(userInfo.userName.length()<6)
	    {
	    	return showError("Please make sure the User name is more than 6 characters.");
	    }
	    if(userInfo.password.length()<6)
	    {
	    	return showError("Please make sure the Password is more than 6 characters.");
	    }
	    // Row 0 must keep the configure bit (0x04), so saving row 0 without Configure is refused.
	    if(nIndexOfEdit==0)//default admin
		{
			// When the list is empty, a new user also gets index 0, so the first user added must
			// keep Configure as well.
			if((userInfo.userRights & 0x00000004) == 0)//they must have the configure
			{
				return showError("Cannot remove Default User's configure right.");
			}
		}      
    
    
    return true;
   }
   /**
    * Builds a blank SYS_USER_INFO and shows it in the form. The new entry is not added to the list
    * here; only okButtonActionPerformed adds it.
    */
   private int initNewUser()
   {
	  int i;
	  
      SYS_USER_INFO userInfo = new SYS_USER_INFO(0,"","","","");
   
      
      // The new user will be appended at this index, which is the same index that validateUserInfo
      // and the port-access reset use.
      int nIndexOfEdit = ClientFrame.m_rfb.m_vUsers.size();
      
    //Show new user information
     usernameField.setText(userInfo.userName); 
     passwordField.setText(userInfo.password); 
     confirmPasswordField.setText(userInfo.password); 
     descriptionField.setText(userInfo.userName);
     // 0xC0 is 0x40 | 0x80, so Win Client and Java Applet start checked while Log and Configure
     // start clear, which makes updateRoleSelection pick User.
     userInfo.userRights = 0x000000C0;//Win Client and Java Applet by default
    
    if((userInfo.userRights & 0x00000040)!=0)
    {
        winClientCheckBox.setSelected(true); 
    }
    else
    {
        winClientCheckBox.setSelected(false);
    }
    if((userInfo.userRights & 0x00000080)!=0)
    {
        javaAppletCheckBox.setSelected(true); 
    }
    else
    {
        javaAppletCheckBox.setSelected(false);
    }
    if((userInfo.userRights & 0x00000010)!=0)
    {
        logCheckBox.setSelected(true); 
    }
    else
    {
        logCheckBox.setSelected(false);
    }
    if((userInfo.userRights & 0x00000004)!=0)
    {
        configureCheckBox.setSelected(true); 
    }
    else
    {
        configureCheckBox.setSelected(false);
    }
    // Sets all 16 x 16 port-access entries to 0 for the row the new user will take, so
    // CDialogPortAccess starts from a cleared grid for it.
    for(i=0; i<16; i++)
	{
   	   for(int ii=0; ii<16; ii++)
    	{
    		ClientFrame.m_rfb.setUserPortAccess(i, ii, nIndexOfEdit, 0);
    	}
	}
    		
      return userInfo.userRights;
   }
   /**
    * Shows the row at m_nUserListIndex. If the index is outside the list, it shows a blank entry
    * with rights 0 instead: every box is cleared and the role becomes Select.
    */
   private int getUserInfo()
    {
      SYS_USER_INFO userInfo = new SYS_USER_INFO(0,"","","","");
      
      if(ClientFrame.m_rfb.m_nUserListIndex>=0 && ClientFrame.m_rfb.m_nUserListIndex<ClientFrame.m_rfb.m_vUsers.size())
      {
       // The list object is only read here; the form changes reach the list only when OK stores a
       // new SYS_USER_INFO.
       userInfo = (SYS_USER_INFO)ClientFrame.m_rfb.m_vUsers.get(ClientFrame.m_rfb.m_nUserListIndex);
      }
      
      //Show user information
     usernameField.setText(userInfo.userName); 
     passwordField.setText(userInfo.password); 
     confirmPasswordField.setText(userInfo.password); 
     descriptionField.setText(userInfo.description);
    
    if((userInfo.userRights & 0x00000040)!=0)
    {
        winClientCheckBox.setSelected(true); 
    }
    else
    {
        winClientCheckBox.setSelected(false);
    }
    if((userInfo.userRights & 0x00000080)!=0)
    {
        javaAppletCheckBox.setSelected(true); 
    }
    else
    {
        javaAppletCheckBox.setSelected(false);
    }
    if((userInfo.userRights & 0x00000010)!=0)
    {
        logCheckBox.setSelected(true); 
    }
    else
    {
        logCheckBox.setSelected(false);
    }
    if((userInfo.userRights & 0x00000004)!=0)
    {
        configureCheckBox.setSelected(true); 
    }
    else
    {
        configureCheckBox.setSelected(false);
    }
   
      
      return userInfo.userRights;
    }
   /**
    * Checks all four boxes before re-syncing, so updateRoleSelection lands on Admin. setSelected
    * fires no ActionEvent, so the per-box handlers do not run.
    */
   private void adminRadioActionPerformed(ActionEvent evt)
  {
    winClientCheckBox.setSelected(true);
    javaAppletCheckBox.setSelected(true);
    logCheckBox.setSelected(true);
    configureCheckBox.setSelected(true);
    this.updateRoleSelection();
  }
  
   /**
    * Win Client and Java Applet on, with Log and Configure off, is exactly the pattern
    * updateRoleSelection maps to User.
    */
   private void userRadioActionPerformed(ActionEvent evt) {
    winClientCheckBox.setSelected(true);
    javaAppletCheckBox.setSelected(true);
    logCheckBox.setSelected(false);
    configureCheckBox.setSelected(false);
    this.updateRoleSelection();
  }
  
   private void cancelButtonActionPerformed(ActionEvent evt) {
    closeDialog(null);
  }
  
   /**
    * The port-access dialog is modal, so setVisible blocks here until it closes. A new instance is
    * built on each click.
    */
   private void portAccessButtonActionPerformed(ActionEvent evt) {
    CDialogPortAccess usrPortAccess = new CDialogPortAccess(m_frm, true);
    usrPortAccess.setVisible(true);
  }
  
   /**
    * Reads every field, rejects mismatched passwords before any other check, and builds the rights
    * word from the boxes. It then validates the result and stores it in the shared list. The page
    * is refreshed and SetConf is called only after a successful store path, and the dialog is
    * disposed last.
    */
   private void okButtonActionPerformed(ActionEvent evt) {
    String szUsername = usernameField.getText ();
    String szPassword1 = new String(passwordField.getPassword());
    String szPassword2 = new String(confirmPasswordField.getPassword());
    String szDescription = descriptionField.getText ();
    if (!szPassword1.equals(szPassword2))
        {
    	  showError("The entered Confirm password is not same as entered Password.");
           return;
        }
    
    // The word starts at 0 and each box sets its bit, so the result holds only these four bits.
    // For example, Win Client plus Log gives 0x40 | 0x10 = 0x50.
    int nUserRights = 0;
    
    if(winClientCheckBox.isSelected())
        nUserRights |= 0x00000040;
    else
        nUserRights &= 0xFFFFFFBF;

    if(javaAppletCheckBox.isSelected())
        nUserRights |= 0x00000080;
    else
        nUserRights &= 0xFFFFFF7F;
    
    if(logCheckBox.isSelected())
        nUserRights |= 0x00000010;
    else
        nUserRights &= 0xFFFFFFEF;

    if(configureCheckBox.isSelected())
        nUserRights |= 0x00000004;
    else
        nUserRights &= 0xFFFFFFFB;
   
    // The argument order is rights, username, description, password, then an empty fifth value,
    // matching the blank entries built elsewhere in this class.
    SYS_USER_INFO userInfo = new SYS_USER_INFO(nUserRights, szUsername, szDescription, szPassword1, "");
    
    if(false == validateUserInfo(userInfo))
    {
    	return;
    }
    
    if(ClientFrame.m_rfb.m_nUserOperator==1)//NEW
    {
    	// Appending puts the entry at the old list size, the index checked in validation and
    	// cleared in initNewUser.
    	ClientFrame.m_rfb.m_vUsers.add(userInfo);    
    }
    else if(ClientFrame.m_rfb.m_nUserListIndex>=0 && ClientFrame.m_rfb.m_nUserListIndex<ClientFrame.m_rfb.m_vUsers.size())//modify
    {  
    	// Editing replaces the whole list element with the new object. If the index is out of
    	// range, no branch stores anything, and the lines below still run.
    	ClientFrame.m_rfb.m_vUsers.set(ClientFrame.m_rfb.m_nUserListIndex,  userInfo);
    }
    
    // The order is refresh the page, then call SetConf, then close, so the dialog stays open
    // whenever validation returned early above.
    m_frm.m_iCardOSD.showPage32();
    ClientFrame.m_rfb.SetConf();
    setVisible(false);
    dispose();
  }
  
  /** Closes the dialog */
   private void closeDialog(WindowEvent evt) {
    
    setVisible (false);
    dispose();
  }
  
   /**
    * A click on any permission box can change which role pattern matches, so each box handler only
    * re-syncs the radio.
    */
   private void logCheckBoxActionPerformed(ActionEvent evt) {
    this.updateRoleSelection();
  }
  
   private void configureCheckBoxActionPerformed(ActionEvent evt) {
     this.updateRoleSelection();
  }
  
   private void javaAppletCheckBoxActionPerformed(ActionEvent evt) {
    this.updateRoleSelection();
  }
  
   private void winClientCheckBoxActionPerformed(ActionEvent evt) {
    this.updateRoleSelection();
  }
  
   private void userInfoPanelComponentShown(ComponentEvent evt) {
  }
  
   /**
    * Re-syncs when the dialog becomes visible, in case the boxes changed between construction and
    * showing.
    */
   private void formComponentShown(ComponentEvent evt) {
    this.updateRoleSelection();
  }

  
  /**
   * Maps the four boxes to a role. All four checked selects Admin. Win Client and Java Applet on
   * with Log and Configure off selects User. Any other mix selects Select. For example, Win
   * Client, Java Applet and Log gives Select.
   */
  final void updateRoleSelection(){
 
    if(winClientCheckBox.isSelected() && javaAppletCheckBox.isSelected() && 
          logCheckBox.isSelected() && configureCheckBox.isSelected()){
      this.adminRadio.setSelected(true);
    }else if (winClientCheckBox.isSelected()  && javaAppletCheckBox.isSelected() && 
              !logCheckBox.isSelected() && !configureCheckBox.isSelected()){
      this.userRadio.setSelected(true);
    }else{
    	this.selectRadio.setSelected(true);
    }
  }
  
  /**
   * Standalone launcher that builds the dialog on the event dispatch thread with a fresh
   * ClientFrame as parent. The constructor dereferences the static ClientFrame.m_map and m_rfb, so
   * both must already hold objects.
   */
  public static void main(final String args[]) {
  
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        CDialogUserManageEditor dialog = new CDialogUserManageEditor(new ClientFrame(), true);
        dialog.setVisible(true);
      }
    });
  }
}
