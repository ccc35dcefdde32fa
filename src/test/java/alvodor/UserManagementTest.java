/*
 * Tests user management on the shared CRFB, ClientFrame.m_rfb. The first test runs the whole path
 * against a DeviceStandIn process: login, a new user with port access through the card page, an
 * edit, and a second login that must get back the table the device kept. The other tests drive the
 * editor and port access dialogs against rfb's in-memory user table without a device. Because rfb
 * is static, the tests set m_vUsers, m_nUserOperator and m_nUserListIndex as they need before
 * opening a dialog.
 */
package alvodor;

import static alvodor.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class UserManagementTest {

    private static final CRFB rfb = ClientFrame.m_rfb;

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    private static CDialogUserManageEditor openFromPage(ClientFrame frame, String command, int row) throws Exception {
        // Selection and click go in one later task, since the editor that the click opens is then
        // waited for with window().
        later(() -> {
            frame.m_iCardOSD.m_userList.setSelectedIndex(row);
            button(frame.m_iCardOSD, command).doClick();
        });
        return window(CDialogUserManageEditor.class);
    }

    @Test
    public void newUserWithPortAccessReachesTheDeviceAndEditReplacesItsRow() throws Exception {
        Device device = new Device();
        try {
            // The device starts with one user, administrator / password, and listens on the free
            // port Device picked.
            assertTrue(rfb.login(HOST, device.port, "administrator", "password"));
            ClientFrame frame = new ClientFrame();
            rfb.start(frame);
            onEdt(() -> frame.runCommand(CHotkey.USER_MANAGEMENT));

            CDialogUserManageEditor editor = openFromPage(frame, "New", -1);
            type(editor.usernameField, "operator1");
            // Typed one key at a time; the field is expected to keep only the first 65 characters.
            type(editor.descriptionField, "a description typed past its sixty-five characters, which are all it keeps");
            assertEquals(65, editor.descriptionField.getText().length());
            onEdt(() -> {
                editor.passwordField.setText("secret99");
                editor.confirmPasswordField.setText("secret99");
            });
            // Port Access is clicked with later, since its dialog is then found with window().
            later(() -> button(editor, "Port Access").doClick());
            CDialogPortAccess access = window(CDialogPortAccess.class);
            onEdt(() -> {
                // Boxes are indexed [station][port] from 0, so [0][0] and [1][2] appear in the
                // device's line as 1-1 and 2-3, counted from 1.
                access.m_portCheckBoxes[0][0].setSelected(true);
                access.m_portCheckBoxes[1][2].setSelected(true);
                button(access, "OK").doClick();
            });
            onEdt(() -> button(editor, "OK").doClick());
            // The device prints one line per user for each table it receives, and expect returns
            // the first line with operator1 in it. The new user's rights are expected as 0xc0.
            assertEquals("  operator1 rights 0xc0 ports (station-port): 1-1 2-3", device.expect("operator1"));
            assertEquals(2, frame.m_iCardOSD.m_userList.getModel().getSize());

            CDialogUserManageEditor edit = openFromPage(frame, "Edit", 1);
            assertEquals("operator1", edit.usernameField.getText());
            onEdt(() -> {
                edit.logCheckBox.doClick();
                button(edit, "OK").doClick();
            });
            // Ticking the log box on the edit turns 0xc0 into 0xd0, adding 0x10, and the port
            // access is kept. The row is replaced, so the table still holds 2 users.
            assertEquals("  operator1 rights 0xd0 ports (station-port): 1-1 2-3", device.expect("operator1"));
            assertEquals(2, rfb.m_vUsers.size());

            // the next login, as after a restart, gets the table the device kept
            CRFB next = new CRFB();
            // A fresh CRFB logging in as operator1 shows that the device kept the table last sent,
            // new password included. getUserPortAccess takes (station, port, user index), so (1,
            // 2, 1) is box [1][2] of operator1.
            assertTrue(next.login(HOST, device.port, "operator1", "secret99"));
            assertEquals("operator1", ((SYS_USER_INFO) next.m_vUsers.get(1)).userName);
            assertEquals(1, next.getUserPortAccess(1, 2, 1));
        } finally {
            // The device process is stopped even when an assertion fails.
            device.stop();
        }
    }

    @Test
    public void editorRunsOnItsOwn() throws Exception {
        // Operator mode 1 is the one the refusal tests use for a new user; opened through main,
        // the editor must show an empty user name.
        rfb.m_nUserOperator = 1;
        CDialogUserManageEditor.main(new String[0]);
        assertEquals("", window(CDialogUserManageEditor.class).usernameField.getText());
    }

    private static void assertRefused(ClientFrame frame, int operator, String name, String password, String confirm,
            String expected) throws Exception {
        rfb.m_nUserOperator = operator;
        // Row 0 is administrator, the only row, which the operator 2 case edits.
        rfb.m_nUserListIndex = 0;
        CDialogUserManageEditor editor = new CDialogUserManageEditor(frame, true);
        // Shown with later and then awaited, so the test thread stays free to click OK and read
        // the message box.
        later(() -> editor.setVisible(true));
        waitUntil("the editor", editor::isShowing);
        onEdt(() -> {
            editor.usernameField.setText(name);
            editor.passwordField.setText(password);
            editor.confirmPasswordField.setText(confirm);
            // The configure box is cleared in every case; only the operator 2 edit of
            // administrator is expected to be refused for that.
            editor.configureCheckBox.setSelected(false);
        });
        later(() -> button(editor, "OK").doClick());
        // Only the start of each message is compared, and after a refusal the editor must stay
        // open.
        assertTrue(message().startsWith(expected));
        assertTrue(editor.isShowing());
        onEdt(editor::dispose);
    }

    @Test
    public void editorRefusesBadUsersAndKeepsTheTable() throws Exception {
        rfb.m_vUsers.clear();
        rfb.m_vUsers.add(new SYS_USER_INFO(0xD4, "administrator", "", "password", ""));
        ClientFrame frame = new ClientFrame();
        // In order, these are refused: a '*' in the name, a name that differs from administrator
        // only in case, a 3-character name, a confirm password that differs, and removing the
        // configure right from administrator. The final size check shows that none of them added a
        // row.
        assertRefused(frame, 1, "bad*name", "secret99", "secret99", "Invalid characters in Username");
        assertRefused(frame, 1, "ADMINISTRATOR", "secret99", "secret99", "The Username already exists");
        assertRefused(frame, 1, "abc", "secret99", "secret99", "Please make sure the User name is more than 6");
        assertRefused(frame, 1, "operator2", "secret99", "other999", "The entered Confirm password is not same");
        assertRefused(frame, 2, "administrator", "password", "password", "Cannot remove Default User's configure right.");
        assertEquals(1, rfb.m_vUsers.size());
    }

    private static CDialogPortAccess openPortAccess() throws Exception {
        // Posted with later and found with window(); the checks below show the dialog follows
        // rfb's current m_nUserOperator and m_nUserListIndex.
        later(new CDialogPortAccessRunner());
        return window(CDialogPortAccess.class);
    }

    @Test
    public void portAccessIsKeptForTheUserBeingEditedAndCancelDropsChanges() throws Exception {
        rfb.m_vUsers.clear();
        rfb.m_vUsers.add(new SYS_USER_INFO(0xD4, "administrator", "", "password", ""));
        rfb.m_vUsers.add(new SYS_USER_INFO(0xC0, "operator1", "", "secret99", ""));
        // Arguments are (station, port, user index, value). User 1 starts with station 3 port 4
        // allowed, and user index 2 with station 0 port 1 denied.
        rfb.setUserPortAccess(3, 4, 1, 1);
        rfb.setUserPortAccess(0, 1, 2, 0);

        rfb.m_nUserOperator = 2;
        // Operator 2 on row 1 edits operator1. Its allowed box must show ticked, and OK must write
        // back both the cleared box and the newly ticked one.
        rfb.m_nUserListIndex = 1;
        CDialogPortAccess edit = openPortAccess();
        assertTrue(edit.m_portCheckBoxes[3][4].isSelected());
        onEdt(() -> {
            edit.m_portCheckBoxes[3][4].setSelected(false);
            edit.m_portCheckBoxes[15][15].setSelected(true);
            button(edit, "OK").doClick();
        });
        assertEquals(0, rfb.getUserPortAccess(3, 4, 1));
        assertEquals(1, rfb.getUserPortAccess(15, 15, 1));

        // With operator 1, the dialog works on user index 2. Cancel must drop the ticked box,
        // leaving 0, while OK with the same box stores 1.
        rfb.m_nUserOperator = 1;
        CDialogPortAccess cancelled = openPortAccess();
        onEdt(() -> {
            cancelled.m_portCheckBoxes[0][1].setSelected(true);
            button(cancelled, "Cancel").doClick();
        });
        assertEquals(0, rfb.getUserPortAccess(0, 1, 2));
        CDialogPortAccess added = openPortAccess();
        onEdt(() -> {
            added.m_portCheckBoxes[0][1].setSelected(true);
            button(added, "OK").doClick();
        });
        assertEquals(1, rfb.getUserPortAccess(0, 1, 2));
    }
}
