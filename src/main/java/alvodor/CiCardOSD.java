/*
 * A panel laid over the remote screen. When showPage32 is called, it lists the user names from
 * ClientFrame.m_rfb.m_vUsers with New, Edit and Close buttons. All three buttons share one
 * listener. Close hides the panel. New and Edit set m_rfb.m_nUserOperator to 1 or 2, Edit also
 * setting the selected row, and then open a CDialogUserManageEditor.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The on-screen pages laid over the remote screen. Page 32 lists the device's users.
 */
public class CiCardOSD extends JPanel {

    private ClientFrame m_frm;
    JList m_userList;

    private ActionListener m_buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            String command = evt.getActionCommand();
            if (command.equals("Close")) {
                setVisible(false);
                return;
            }
            if (command.equals("New")) {
                ClientFrame.m_rfb.m_nUserOperator = 1;
            } else {
                ClientFrame.m_rfb.m_nUserOperator = 2;
                // When no row is selected, getSelectedIndex gives -1, which is stored as it is.
                ClientFrame.m_rfb.m_nUserListIndex = m_userList.getSelectedIndex();
            }
            new CDialogUserManageEditor(m_frm, true).setVisible(true);
        }
    };

    public CiCardOSD(ClientFrame frm) {
        super(null);
        m_frm = frm;
        setBorder(BorderFactory.createTitledBorder(ClientFrame.m_map.getString("User Management")));
        setVisible(false);
    }

    /**
     * (Re)builds the user list page from m_rfb.m_vUsers and shows it.
     */
    public void showPage32() {
        // Each call drops the old list and buttons and builds them again. The list therefore shows
        // m_vUsers as it was when the page opened, not later changes.
        removeAll();
        Vector names = new Vector();
        for (int i = 0; i < ClientFrame.m_rfb.m_vUsers.size(); i++) {
            names.add(((SYS_USER_INFO) ClientFrame.m_rfb.m_vUsers.get(i)).userName);
        }
        m_userList = new JList(names);
        JScrollPane listScrollPane = new JScrollPane(m_userList);
        add(listScrollPane);
        listScrollPane.setBounds(10, 25, 300, 225);
        addButton("New", 10);
        addButton("Edit", 115);
        addButton("Close", 220);
        setVisible(true);
        // The components were added after the panel was laid out, so revalidate and repaint are
        // what make them appear.
        revalidate();
        repaint();
    }

    private void addButton(String command, int x) {
        JButton button = new JButton(ClientFrame.m_map.getString(command));
        button.setActionCommand(command);
        button.addActionListener(m_buttonListener);
        add(button);
        button.setBounds(x, 262, 90, 25);
    }
}
