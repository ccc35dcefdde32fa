/*
 * A dialog with a single label, centred on the screen at 540×68 and hidden until a caller shows
 * it. updateMsgContent replaces the label text, which starts as a waiting notice.
 */
package alvodor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class CUpgradingDlg extends JDialog {

    private JLabel messageLabel;

    public CUpgradingDlg(ClientFrame parent) {
        super(parent, "Upgrading", true);

        initComponents();
        setTitle("Upgrading");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
		pack();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 540, h = 68;
        setBounds((screen.width - w) / 2, (screen.height - h) / 2, w, h);
        // The dialog is modal, so a later setVisible(true) blocks the calling thread until it is
        // hidden.
        setVisible(false);
    }
    
    public void updateMsgContent(String msg) {
    	messageLabel.setText(msg);
    }

    private void initComponents() {

		messageLabel = new JLabel();

		getContentPane().setLayout(null);

		messageLabel.setText("Please wait ...");
		getContentPane().add(messageLabel);
		messageLabel.setBounds(0, 0, 520, 32);
    }


}
