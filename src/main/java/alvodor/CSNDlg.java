/*
 * Shows a modal dialog that collects a serial number in four text fields and checks it with
 * CheckSN. On success it stores the number through the shared options object. m_bCancel starts
 * true and turns false only after a valid number is stored, so whoever opens the dialog can read
 * it once the modal call returns. Closing the window and pressing Cancel both just hide the
 * dialog.
 */
package alvodor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class CSNDlg extends JDialog {

    JTextField serialField1, serialField2, serialField3, serialField4;
    public boolean m_bCancel;

    public CSNDlg(Frame parent) {
        super(parent, "Serial Number", true);
        initComponents();

        // All four fields get the same filter; together they must supply the 20 characters CheckSN
        // requires.
        serialField1.setDocument(new DocumentSizeFilter(5, 1));
        serialField2.setDocument(new DocumentSizeFilter(5, 1));
        serialField3.setDocument(new DocumentSizeFilter(5, 1));
        serialField4.setDocument(new DocumentSizeFilter(5, 1));

        m_bCancel = true;

        setLocationRelativeTo(null);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 450, h = 180;
        // This overrides the position set above and centres a 450×180 window. On a 1920×1080
        // screen it lands at x=735, y=450.
        setBounds((screen.width - w) / 2, (screen.height - h) / 2, w, h);
    }

    private void initComponents() {

        okButton = new JButton();
        cancelButton = new JButton();
        serialField1 = new JTextField();
        separatorLabel3 = new JLabel();
        separatorLabel2 = new JLabel();
        serialField2 = new JTextField();
        serialField3 = new JTextField();
        serialField4 = new JTextField();
        separatorLabel1 = new JLabel();
        serialNumberLabel = new JLabel();

        // With no layout manager, each component needs the explicit setBounds call made below it.
        getContentPane().setLayout(null);

        // The close button is handled only by the listener, which hides the dialog and leaves
        // m_bCancel true.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CSNDlg$1(this));

        okButton.setText("OK");
        okButton.addActionListener(new CSNDlg$2(this));
        getContentPane().add(okButton);
        okButton.setBounds(130, 90, 90, 23);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CSNDlg$3(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(230, 90, 100, 23);

        serialField1.setHorizontalAlignment(0);
        getContentPane().add(serialField1);
        serialField1.setBounds(40, 50, 70, 20);

        separatorLabel3.setText("---");
        getContentPane().add(separatorLabel3);
        separatorLabel3.setBounds(320, 50, 12, 14);

        separatorLabel2.setText("---");
        getContentPane().add(separatorLabel2);
        separatorLabel2.setBounds(220, 50, 12, 14);

        serialField2.setHorizontalAlignment(0);
        getContentPane().add(serialField2);
        serialField2.setBounds(140, 50, 70, 20);

        serialField3.setHorizontalAlignment(0);
        getContentPane().add(serialField3);
        serialField3.setBounds(240, 50, 70, 20);

        serialField4.setHorizontalAlignment(0);
        getContentPane().add(serialField4);
        serialField4.setBounds(340, 50, 70, 20);

        separatorLabel1.setText("---");
        getContentPane().add(separatorLabel1);
        separatorLabel1.setBounds(120, 50, 12, 14);

        serialNumberLabel.setText("Serial Number:");
        getContentPane().add(serialNumberLabel);
        serialNumberLabel.setBounds(20, 20, 110, 14);

        pack();
    }

    static public boolean CheckSN(String szSN) {
        // The length test runs first, so CheckSum can index bytes 0 through 19 without going out
        // of range.
        if (szSN.length() != 20) {
            return false;
        } else if (CheckSum(szSN.getBytes(), 0x221e) != 0) {
            return false;
        }

        return true;
    }

    // The last five characters must spell, as hex digits from the lowest nibble up,
    // the checksum of the first fifteen bytes plus the given key.
    static public int CheckSum(byte[] byData, int wChkSum) {
        int i, x, j;
        int wKey, w;

        // Each of the first 15 bytes, at position i-1, is shifted left i times, and a 1 is ORed in
        // whenever bit 15 was set before the shift. For example, '1' (0x31) at i=1 becomes 0x62.
        // At most 0xFF << 15 is reached, so x never overflows an int.
        for (i = 1, w = 0; i < 16; i++) {
            x = byData[i - 1] & 0xFF;
            for (j = 0; j < i; j++) {
                if ((x & 0x8000) != 0) {
                    x = (x << 1) | 1;
                } else {
                    x <<= 1;
                }
            }
            // Only the low 16 bits of each term are added; w itself is never masked.
            w += x & 0xFFFF;
        }

        wKey = wChkSum + w;

        // Five hex digits of wKey, lowest nibble first, are compared with bytes 15 to 19 using
        // uppercase A to F only. A low nibble of 0xC, for example, needs byte 15 to be 'C'.
        for (i = 0; i < 5; i++) {
            if ((w = (wKey & 0x0F)) < 10) {
                w += (byte) '0';
            } else {
                w = w - 10 + (byte) 'A';
            }

            if (w != byData[i + 15]) {
                // Any nonzero result means a mismatch; CheckSN only tests against 0.
                return 1;
            }

            wKey = wKey >> 4;
        }
        return 0;
    }

    // window closing
    static void access$000(CSNDlg dlg, WindowEvent event) {
        dlg.setVisible(false);
    }

    // OK button
    static void access$100(CSNDlg dlg, ActionEvent event) {
        // The fields are joined with no separators; the dashes between them are only labels.
        String serial = dlg.serialField1.getText() + dlg.serialField2.getText()
                + dlg.serialField3.getText() + dlg.serialField4.getText();
        if (!CheckSN(serial)) {
            MyJOptionPane.showMessageDialog(null,
                    "The serial number is incorrect, please check the serial number and try again.", "Message", 1);
            // Returns without hiding the dialog, so the user can correct the entry.
            return;
        }
        // putSN writes to the preferences node straight away, before the dialog closes.
        ClientFrame.m_opt.putSN(serial);
        dlg.m_bCancel = false;
        dlg.setVisible(false);
    }

    // Cancel button
    static void access$200(CSNDlg dlg, ActionEvent event) {
        dlg.setVisible(false);
    }

    private JLabel serialNumberLabel;
    private JLabel separatorLabel1;
    private JLabel separatorLabel2;
    private JLabel separatorLabel3;
    private JButton cancelButton;
    private JButton okButton;




}
