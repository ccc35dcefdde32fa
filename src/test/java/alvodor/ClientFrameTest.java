/*
 * JUnit tests that drive the real windows against a TestSupport Device, which is started once for
 * the class and stopped after it. The start helper runs ClientFrame.start off the test thread and
 * returns a FutureTask. The TestSupport helpers window, button, type, onEdt, later and message
 * find and work the dialogs that start opens. Every window is disposed after each test.
 */
package alvodor;

import static alvodor.TestSupport.*;
import static org.junit.Assert.*;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientFrameTest {

    private static Device device;

    @BeforeClass
    public static void startDevice() throws Exception {
        device = new Device();
    }

    @AfterClass
    public static void stopDevice() {
        device.stop();
    }

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    // ClientFrame.start in a thread of its own, as main runs it behind the serial check
    private static FutureTask<ClientFrame> start(int port) {
        // Runs off the test thread, so the test can fill in the login dialog while start is
        // waiting on it.
        FutureTask<ClientFrame> start = new FutureTask<>(() -> ClientFrame.start(new String[] {HOST, String.valueOf(port)}));
        new Thread(start).start();
        return start;
    }

    private static void login(String user, String password) throws Exception {
        CLoginDlg dlg = window(CLoginDlg.class);
        onEdt(() -> dlg.userNameField.setText(""));
        type(dlg.userNameField, user);
        onEdt(() -> dlg.passwordField.setText(password));
        later(() -> button(dlg, "OK").doClick());
    }

    @Test
    public void refusedLoginAsksAgainAndGoodLoginShowsTheDevicesScreen() throws Exception {
        FutureTask<ClientFrame> start = start(device.port);
        login("administrator-of-the-switch", "wrongpass");
        // The typed name reaches the device cut to 16 characters, "administrator-of", and the next
        // login dialog shows that same text.
        assertEquals("login refused: administrator-of", device.expect("login"));
        assertTrue(message().startsWith("Login failed"));

        CLoginDlg again = window(CLoginDlg.class);
        assertEquals("administrator-of", again.userNameField.getText());
        login("administrator", "password");
        ClientFrame frame = start.get(30, TimeUnit.SECONDS);

        assertTrue(frame.isShowing());
        // The picture arrives through CRFB's reader thread. The test therefore polls until the
        // bottom-right pixel has its colour before checking the top-left one.
        waitUntil("the device's picture", () -> (frame.m_imageCenter.getRenderImage().getRGB(639, 479) & 0xFFFFFF) == 0xFFFF80);
        assertEquals(0x000080, frame.m_imageCenter.getRenderImage().getRGB(0, 0) & 0xFFFFFF);
        assertEquals(HOST, ClientFrame.m_opt.loadServer());
        assertEquals(String.valueOf(device.port), ClientFrame.m_opt.loadPort());
        assertEquals("password", new String(new CLoginDlg(frame).passwordField.getPassword()));

        // Unticking remember and pressing OK must clear the stored password. putSavePassword(true)
        // then restores the option for the other tests.
        CLoginDlg forget = new CLoginDlg(frame);
        onEdt(() -> {
            forget.rememberCheckBox.setSelected(false);
            button(forget, "OK").doClick();
        });
        assertEquals("", ClientFrame.m_opt.getPassword());
        ClientFrame.m_opt.putSavePassword(true);
    }

    @Test
    public void cancelledLoginOrUnreachableDeviceEndsTheStart() throws Exception {
        FutureTask<ClientFrame> start = start(device.port);
        CLoginDlg dlg = window(CLoginDlg.class);
        later(() -> button(dlg, "Cancel").doClick());
        assertNull(start.get(30, TimeUnit.SECONDS));

        // A port from freePort has no listener, so the connection is refused and start returns
        // null instead of asking again.
        start = start(freePort());
        login("administrator", "password");
        assertTrue(message().contains("Connection refused"));
        assertNull(start.get(30, TimeUnit.SECONDS));
    }

    @Test
    public void aboutShowsTheModelWithThePortCountAndTheClientVersion() throws Exception {
        ClientFrame frame = new ClientFrame();
        later(() -> frame.runCommand(CHotkey.ABOUT));
        CAboutDialog about = window(CAboutDialog.class);
        assertEquals("B020-U16-19-IP", about.getTitle());
        assertNotNull(find(about, JLabel.class, l -> l.getText().equals("B020-U16-19-IP Version 1.2.111")));
        onEdt(() -> button(about, "OK").doClick());
        assertFalse(about.isShowing());
    }

    @Test
    public void serialDialogRefusesAWrongSerialAndCancelLeavesItCancelled() throws Exception {
        CSNDlg dlg = new CSNDlg(null);
        later(() -> dlg.setVisible(true));
        waitUntil("the serial dialog", dlg::isShowing);
        type(dlg.serialField1, "abcdefg");
        // The first serial field keeps only five characters and upper-cases them, so "abcdefg"
        // becomes "ABCDE".
        assertEquals("ABCDE", dlg.serialField1.getText());
        type(dlg.serialField2, "fghij");
        type(dlg.serialField3, "klmno");
        type(dlg.serialField4, "zzzzz");

        later(() -> button(dlg, "OK").doClick());
        assertTrue(message().contains("serial number is incorrect"));
        // A refused serial leaves the dialog open for another try; Cancel then closes it with
        // m_bCancel still true.
        assertTrue(dlg.isShowing());
        onEdt(() -> button(dlg, "Cancel").doClick());
        assertFalse(dlg.isShowing());
        assertTrue(dlg.m_bCancel);
    }
}
