/*
 * Modal login dialog that collects a user name and password, pre-filled from the saved client
 * options. OK copies both values into public fields, clears m_bCancel, and saves the name back to
 * the options; the checkbox decides whether the password is saved too. Cancel or closing the
 * window only hides the dialog and leaves m_bCancel true. The caller reads m_bCancel, m_sUser and
 * m_sPass after the modal show returns.
 */
package alvodor;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The dialog displays login information to user.
 */
public class CLoginDlg extends javax.swing.JDialog {
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JButton cancelButton;
    private JButton okButton;
    JCheckBox rememberCheckBox;
    JPasswordField passwordField;
    JTextField userNameField;

    /**
     * Stays true unless OK is pressed, so closing the window counts as a cancel.
     */
    public boolean m_bCancel = true;
    public String m_sUser;
    public String m_sPass;
    public ClientFrame m_frm;

    /**
     * Creates new form LoginDlg.
     *
     * @param parent Reference to ClientFrame.
     */
    public CLoginDlg(java.awt.Frame parent) {
        // Modal, so setVisible(true) blocks the caller until this dialog is hidden.
        super(parent, "Login", true);
        
        // Initialize components
        userNameLabel = new JLabel();
        passwordLabel = new JLabel();
        userNameField = new JTextField();
        passwordField = new JPasswordField();
        okButton = new JButton();
        cancelButton = new JButton();
        rememberCheckBox = new JCheckBox();
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        setResizable(false);
        getContentPane().setLayout(null);

        userNameLabel.setText("Username:");
        getContentPane().add(userNameLabel);
        userNameLabel.setBounds(20, 20, 130, 20);

        passwordLabel.setText("Password:");
        getContentPane().add(passwordLabel);
        passwordLabel.setBounds(20, 50, 130, 20);

        getContentPane().add(userNameField);
        userNameField.setBounds(160, 20, 110, 22);

        getContentPane().add(passwordField);
        passwordField.setBounds(160, 50, 110, 22);

        okButton.setText("OK");
        okButton.setMargin(new java.awt.Insets(2, 4, 2, 4));

        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        getContentPane().add(okButton);
        okButton.setBounds(60, 110, 90, 25);

        cancelButton.setText("Cancel");
        cancelButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        getContentPane().add(cancelButton);
        cancelButton.setBounds(160, 110, 90, 25);

        rememberCheckBox.setText("Remember password");
        rememberCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rememberCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        getContentPane().add(rememberCheckBox);
        rememberCheckBox.setBounds(70, 80, 200, 20);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 293 by 182 dialog on the screen; setLocationRelativeTo(null) below centres it
        // again.
        setBounds((screenSize.width - 293) / 2, (screenSize.height - 182) / 2, 293, 182);
        
        // Restricts user name field.
        userNameField.setDocument(new DocumentSizeFilter(16, 0));

        // Restricts password field.
        passwordField.setDocument(new DocumentSizeFilter(16, 0));
        
        // The English texts set earlier are replaced by localized strings looked up with these
        // keys.
        userNameLabel.setText(ClientFrame.m_map.getString("User Name"));
        passwordLabel.setText(ClientFrame.m_map.getString("Password"));
        
        setTitle(ClientFrame.m_map.getString("Login"));
        
        rememberCheckBox.setText(ClientFrame.m_map.getString("Remember password"));
        okButton.setText(ClientFrame.m_map.getString("OK"));
        cancelButton.setText(ClientFrame.m_map.getString("Cancel"));
        
        // Loads last known user-name from preferences.
        userNameField.setText(ClientFrame.m_opt.getUsername());
        
        // Loads last known password from preferences.
        if (ClientFrame.m_opt.getSavePassword()) {
            // The password and the ticked checkbox are restored only when saving was enabled by
            // the previous OK.
            passwordField.setText(ClientFrame.m_opt.getPassword());
            rememberCheckBox.setSelected(true);
        }

        setLocationRelativeTo(null);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        m_bCancel = false;
        m_sUser = userNameField.getText();
        // getPassword returns a char array, which is turned into a String for the public field.
        m_sPass = new String(passwordField.getPassword());

        // Stores the user name and, if requested, the password in preferences; otherwise a saved
        // password is cleared.
        ClientFrame.m_opt.putUsername(m_sUser);
        if (rememberCheckBox.isSelected()) {
            ClientFrame.m_opt.putPassword(m_sPass);
            ClientFrame.m_opt.putSavePassword(true);
        } else {
            ClientFrame.m_opt.putPassword("");
            ClientFrame.m_opt.putSavePassword(false);
        }

        // Hides the dialog rather than disposing it, so the fields and public values stay readable
        // after the modal call returns.
        setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Leaves m_bCancel true and the saved options unchanged.
        setVisible(false);
    }
}
