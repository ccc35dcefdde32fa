/*
 * A small dialog that asks for an ID in one text field, laid out at fixed pixels and centred on
 * the screen. The caller reads m_bCancel and m_sID after the dialog closes.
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
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for an ID. OK keeps the text in m_sID and clears m_bCancel; Cancel leaves m_bCancel true.
 */
public class InputIDDialog extends JDialog {

    JTextField idField;
    private JLabel idLabel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Starts true, so closing the window by its frame, not only with Cancel, also counts as
     * cancelled.
     */
    public boolean m_bCancel = true;
    /**
     * Stays null unless OK was pressed; it is an empty string when OK is pressed with an empty
     * field.
     */
    public String m_sID;

    public InputIDDialog(Frame parent, boolean modal) {
        super(parent, "ID", modal);
        getContentPane().setLayout(null);

        idLabel = new JLabel("ID:");
        getContentPane().add(idLabel);
        idLabel.setBounds(20, 20, 60, 20);

        idField = new JTextField();
        getContentPane().add(idField);
        idField.setBounds(90, 20, 170, 22);

        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_sID = idField.getText();
                m_bCancel = false;
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(okButton);
        okButton.setBounds(50, 60, 90, 25);
        // Pressing Enter in the text field presses OK.
        getRootPane().setDefaultButton(okButton);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(cancelButton);
        cancelButton.setBounds(150, 60, 90, 25);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 300, h = 135;
        // Same centring as the other dialogs: 300 x 135 on a 1280 x 1024 screen goes to (490,
        // 444), since integer division drops the half pixel.
        setBounds((screen.width - w) / 2, (screen.height - h) / 2, w, h);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new InputIDDialog$6());
    }
}
