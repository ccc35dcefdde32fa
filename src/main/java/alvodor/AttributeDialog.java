/*
 * A small fixed-layout dialog titled "Attribute" with one OK button, which hides and disposes the
 * dialog. The dialog is centred by hand from the screen size. main hands an AttributeDialogRunner
 * to the event queue.
 */
package alvodor;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class AttributeDialog extends JDialog {

    private JButton okButton;

    public AttributeDialog(Frame parent, boolean modal) {
        super(parent, "Attribute", modal);
        getContentPane().setLayout(null);

        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(okButton);
        okButton.setBounds(100, 30, 90, 25);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 300, h = 120;
        // Centring example: on a 1920 x 1080 screen the 300 x 120 dialog is placed at x 810, y
        // 480.
        setBounds((screen.width - w) / 2, (screen.height - h) / 2, w, h);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new AttributeDialogRunner());
    }
}
