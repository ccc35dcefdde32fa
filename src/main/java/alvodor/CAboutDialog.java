package alvodor;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class CAboutDialog extends Dialog {

    private JLabel versionLabel;
    private JLabel copyrightLabel;
    private JButton logoButton;
    private JButton okButton;

    public CAboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
        
        versionLabel = new JLabel();
        copyrightLabel = new JLabel();
        logoButton = new JButton();
        okButton = new JButton();

        setTitle("About");
        addWindowListener(new WindowAdapter() {
        	
        	public void windowClosing(WindowEvent evt) {
        		closeDialog(evt);
        	}
        
        });

        // With no layout manager, each component's setBounds call alone fixes its place, and
        // resizing the dialog does not move anything.
        setLayout(null);

        // This text and its accessible name are replaced further down by the device-specific
        // version string.
        versionLabel.setText("JavaClient Version V1.0.082");
        add(versionLabel);
        versionLabel.setBounds(80, 50, 240, 30);
        
        versionLabel.getAccessibleContext().setAccessibleName("JavaClient Version V1.0.083");
        copyrightLabel.setText("Copyright (C) 2008 Sample Systems Inc.");
        add(copyrightLabel);
        copyrightLabel.setBounds(80, 80, 340, 70);

        logoButton.setIcon(new ImageIcon(getClass().getResource("/res/aten.gif")));
        logoButton.setAlignmentY(0.0F);
        logoButton.setBorder(null);
        logoButton.setBorderPainted(false);
        logoButton.setContentAreaFilled(false);
        logoButton.setRequestFocusEnabled(false);
        add(logoButton);
        logoButton.setBounds(20, 60, 40, 40);

        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
        
        	public void actionPerformed(ActionEvent evt) {
        		okButtonActionPerformed(evt);
        	}
        });
        add(okButton);
        okButton.setBounds(290, 50, 110, 25);

        // pack runs before the final setBounds call, which then overrides the packed size with a
        // fixed 420 by 140.
        pack();
        
        this.setTitle(ClientFrame.m_rfb.getDeviceMsg());
        okButton.setText(ClientFrame.m_map.getString("OK"));
        copyrightLabel.setText(CiCardOSDProfile.getModelCopyright());
        // For a device message "X", the label reads "X Version " followed by the client version
        // from CiCardOSDProfile.
        String version = ClientFrame.m_rfb.getDeviceMsg() + " " + "Version" + " " + CiCardOSDProfile.getClientVersion();
        versionLabel.setText(version);
        versionLabel.getAccessibleContext().setAccessibleName(version);
        this.logoButton.setIcon(new ImageIcon(this.getClass().getResource("/res/client_logo_gif.gif")));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen; on a 1920 by 1080 screen it lands at (750, 470), from
        // (1920-420)/2 and (1080-140)/2.
        this.setBounds((dim.width - 420)/2, (dim.height - 140)/2, 420, 140);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // Hides and then disposes the dialog, releasing its native window resources, in the same
        // steps as closeDialog.
        setVisible(false);
        this.dispose();
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        this.dispose();
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
        
        	public void run() {
        		new CAboutDialog(new Frame(), true).setVisible(true);
        	}
        });
    }
}
