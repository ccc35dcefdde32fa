/*
 * Tests hotkey handling through the client's real windows and hook class. It covers capturing a
 * key in CHotkeyDlg and storing it with Set, and refusing a key that another command already
 * holds. It also checks that a command runs when JniInterfaceClass.processKey delivers its hotkey,
 * and the key remapping processKey applies before a component sees the event. The tests share
 * static state, CHotkey.g_hotkey and the ClientFrame.m_opt preferences, so a code stored by one
 * test is still there in later ones within the same JVM.
 */
package alvodor;

import static alvodor.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

import com.obterel.javaclient.jni.JniInterfaceClass;

public class HotkeyTest {

    /**
     * Modifier mask carried by the synthetic Ctrl+Alt+K events.
     */
    private static final int CTRL_ALT = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
    /**
     * Stored form the tests expect for Ctrl+Alt+K: the constant 0x6000000 OR'd with VK_K (0x4B),
     * that is 0x600004B. It is compared with the hotkey table, the saved preference and the
     * dialog's code column.
     */
    private static final int CTRL_ALT_K = 0x6000000 | KeyEvent.VK_K;

    @After
    public void closeWindows() throws Exception {
        // Every window a test leaves open is disposed, so window() in the next test cannot pick up
        // a stale dialog of the same type.
        disposeAll();
    }

    // selects the row (none when it is -1), presses Start, then Ctrl+Alt+K
    private static void capture(CHotkeyDlg dlg, int row) throws Exception {
        // All steps run in one invokeAndWait, so selection, Start and the key press happen in this
        // order on the event thread and are done when capture returns. The KEY_PRESSED event goes
        // straight to captureField with dispatchEvent, so it does not depend on which component
        // has focus.
        onEdt(() -> {
            if (row != -1) {
                dlg.keyTable.setRowSelectionInterval(row, row);
            }
            button(dlg, "Start").doClick();
            dlg.captureField.dispatchEvent(new KeyEvent(dlg.captureField, KeyEvent.KEY_PRESSED, 0, CTRL_ALT, KeyEvent.VK_K,
                    KeyEvent.CHAR_UNDEFINED));
        });
    }

    @Test
    public void capturedKeyIsSetAndSavedAndADuplicateIsRefused() throws Exception {
        ClientFrame frame = new ClientFrame();
        // runCommand is posted with later, so the test thread is not held by the event that opens
        // the dialog; window() then polls until CHotkeyDlg shows.
        later(() -> frame.runCommand(CHotkey.HOTKEY_SETUP));
        CHotkeyDlg dlg = window(CHotkeyDlg.class);
        // Four rows are expected, with row CHotkey.ABOUT labelled About, so a table row index is
        // also the index into m_hotkeycode that the later checks read.
        assertEquals(4, dlg.keyTable.getRowCount());
        assertEquals("About", dlg.keyTable.getValueAt(CHotkey.ABOUT, 0));

        int setup = CHotkey.g_hotkey.m_hotkeycode[CHotkey.HOTKEY_SETUP];
        // With row -1 no row is selected, and Set must then change nothing, which is checked on
        // the HOTKEY_SETUP entry.
        capture(dlg, -1);
        onEdt(() -> button(dlg, "Set").doClick());
        assertEquals(setup, CHotkey.g_hotkey.m_hotkeycode[CHotkey.HOTKEY_SETUP]);

        // With the About row selected, Set must store the captured code in three places: the
        // in-memory table, the preference named "Hotkey" plus the row index, and column 1 of the
        // dialog's table.
        capture(dlg, CHotkey.ABOUT);
        onEdt(() -> button(dlg, "Set").doClick());
        assertEquals(CTRL_ALT_K, CHotkey.g_hotkey.m_hotkeycode[CHotkey.ABOUT]);
        assertEquals(CTRL_ALT_K, ClientFrame.m_opt.m_pref.getInt("Hotkey" + CHotkey.ABOUT, 0));
        assertEquals(CTRL_ALT_K, dlg.keyTable.getValueAt(CHotkey.ABOUT, 1));

        int exit = CHotkey.g_hotkey.m_hotkeycode[CHotkey.EXIT];
        capture(dlg, CHotkey.EXIT);
        // Ctrl+Alt+K now belongs to About, so setting it on EXIT must be refused with a message
        // box and EXIT's old code kept. The click is posted with later because message() finds and
        // closes that box from the test thread.
        later(() -> button(dlg, "Set").doClick());
        assertEquals("Duplicate Hotkey, Please try again", message());
        assertEquals(exit, CHotkey.g_hotkey.m_hotkeycode[CHotkey.EXIT]);
        onEdt(() -> button(dlg, "Close").doClick());
    }

    @Test
    public void hotkeyFromTheKeyboardHookRunsItsCommand() throws Exception {
        ClientFrame frame = new ClientFrame();
        // The code is set directly rather than through the dialog. With the hook aimed at
        // frame.m_screen, a Ctrl+Alt key-down of VK_K must open the About dialog, or the test
        // fails in window().
        CHotkey.g_hotkey.setHotkey(CHotkey.ABOUT, CTRL_ALT_K);
        JniInterfaceClass hook = new JniInterfaceClass();
        hook.setHookComponent(frame.m_screen);
        later(() -> hook.processKey(KeyEvent.VK_K, true, CTRL_ALT, KeyEvent.KEY_LOCATION_STANDARD));
        CAboutDialog about = window(CAboutDialog.class);
        onEdt(() -> button(about, "OK").doClick());
    }

    @Test
    public void hookRemapsSpecialKeysAndAddsTheReleaseTheyLack() throws Exception {
        // processKey is called before any setHookComponent; the test needs only that it returns
        // without throwing.
        new JniInterfaceClass().processKey(KeyEvent.VK_A, true, 0, 0); // before any component is set
        List<String> seen = new ArrayList<>();
        JFrame window = new JFrame();
        JPanel target = new JPanel();
        target.setFocusable(true);
        target.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                seen.add("P" + ke.getKeyCode());
            }

            public void keyReleased(KeyEvent ke) {
                seen.add("R" + ke.getKeyCode());
            }
        });
        window.add(target);
        JniInterfaceClass hook = new JniInterfaceClass();
        hook.setHookComponent(target);
        // The calls run in one task on the event thread after the window is shown, so the
        // listener's entries in seen follow call order.
        onEdt(() -> {
            window.pack();
            window.setVisible(true);
            hook.processKey(KeyEvent.VK_WINDOWS, true, 0, KeyEvent.KEY_LOCATION_LEFT);
            hook.processKey(KeyEvent.VK_WINDOWS, false, 0, KeyEvent.KEY_LOCATION_RIGHT);
            hook.processKey(292, true, 0, 0);
            hook.processKey(293, true, 0, 0);
            hook.processKey(KeyEvent.VK_KANA_LOCK, false, 0, 0);
            hook.processKey(KeyEvent.VK_INPUT_METHOD_ON_OFF, true, 0, 0);
        });
        // Read in call order, the expected list shows these mappings. The Windows key becomes
        // 18177 pressed on the left and 18178 released on the right. 292 becomes 18193 and 293
        // becomes 18182. A KANA_LOCK release becomes a press and a release of 18194. An
        // INPUT_METHOD_ON_OFF press keeps its code 263 and gets a release added after it.
        assertEquals(Arrays.asList("P18177", "R18178", "P18193", "P18182", "P18194", "R18194", "P263", "R263"), seen);
    }

    @Test
    public void withoutTheNativeLibraryThereIsNoHook() {
        // initLibrary with a jar path that does not exist and initLibrary2 with ClientFrame.class
        // are both expected to return false, not throw, when the native library cannot be loaded.
        assertFalse(JniInterfaceClass.initLibrary("target/no-such-client.jar"));
        assertFalse(JniInterfaceClass.initLibrary2(ClientFrame.class));
    }
}
