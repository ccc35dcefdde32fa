/*
 * A grid of 16 x 16 check boxes, one for each station and port, for the user being added or edited
 * through ClientFrame.m_rfb. The constructor picks the user's index from m_nUserOperator and fills
 * each box from getUserPortAccess. OK writes every box back with setUserPortAccess as 1 or 0 and
 * then disposes; Cancel disposes without writing. Labels, boxes and buttons sit at fixed pixel
 * positions on a null layout.
 */
package alvodor;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The 16 stations x 16 ports that the user being edited may reach. OK stores them in
 * ClientFrame.m_rfb; Cancel drops the changes.
 */
public class CDialogPortAccess extends JDialog {

    /**
     * Indexed [station][port], which matches the layout: stations are rows and ports are columns.
     */
    JCheckBox[][] m_portCheckBoxes = new JCheckBox[16][16];
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Fixed at construction, so changing m_nUserOperator or m_nUserListIndex later does not
     * retarget an open dialog.
     */
    private int m_nUserIndex;

    public CDialogPortAccess(Frame parent, boolean modal) {
        super(parent, modal);
        CRFB rfb = ClientFrame.m_rfb;
        // a new user takes the index one past the last row
        if (rfb.m_nUserOperator == 1) {
            m_nUserIndex = rfb.m_vUsers.size();
        } else {
            // Any operator value other than 1 edits the row picked in the user list.
            m_nUserIndex = rfb.m_nUserListIndex;
        }

        setTitle(ClientFrame.m_map.getString("Port Access"));
        getContentPane().setLayout(null);

        for (int i = 0; i < 16; i++) {
            JLabel portLabel = new JLabel(String.valueOf(i + 1), JLabel.CENTER);
            getContentPane().add(portLabel);
            portLabel.setBounds(90 + i * 22, 10, 22, 20);
            JLabel stationLabel = new JLabel(ClientFrame.m_map.getString("Station") + " " + (i + 1));
            getContentPane().add(stationLabel);
            stationLabel.setBounds(10, 30 + i * 22, 80, 20);
        }
        for (int station = 0; station < 16; station++) {
            for (int port = 0; port < 16; port++) {
                JCheckBox portCheckBox = new JCheckBox();
                // A stored value counts as granted when it is nonzero. A user row that does not
                // exist yet is created zeroed by CRFB, so its boxes start clear.
                portCheckBox.setSelected(rfb.getUserPortAccess(station, port, m_nUserIndex) != 0);
                m_portCheckBoxes[station][port] = portCheckBox;
                getContentPane().add(portCheckBox);
                // The box for station s, port p sits at x 90 + 22p, y 30 + 22s. For example,
                // station 2, port 5 lands at (200, 74), under the port label of the same column.
                portCheckBox.setBounds(90 + port * 22, 30 + station * 22, 22, 20);
            }
        }

        okButton = new JButton(ClientFrame.m_map.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        getContentPane().add(okButton);
        okButton.setBounds(150, 400, 90, 25);

        cancelButton = new JButton(ClientFrame.m_map.getString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        getContentPane().add(cancelButton);
        cancelButton.setBounds(250, 400, 90, 25);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 470, h = 470;
        setBounds((screen.width - w) / 2, (screen.height - h) / 2, w, h);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        for (int station = 0; station < 16; station++) {
            for (int port = 0; port < 16; port++) {
                // Only the in-memory table in CRFB changes here; nothing goes to the device until
                // CRFB.SetConf runs.
                ClientFrame.m_rfb.setUserPortAccess(station, port, m_nUserIndex,
                        m_portCheckBoxes[station][port].isSelected() ? 1 : 0);
            }
        }
        dispose();
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new CDialogPortAccessRunner());
    }
}
