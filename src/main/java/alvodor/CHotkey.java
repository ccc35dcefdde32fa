package alvodor;

import java.awt.event.KeyEvent;

/**
 * The hotkeys of the window's commands. A code is the key code, plus 0x2000000 for Ctrl,
 * 0x4000000 for Alt and 0x8000000 for Shift, as CHotkeyDlg builds it.
 */
public class CHotkey {

    public static final int HOTKEY_SETUP = 0;
    public static final int USER_MANAGEMENT = 1;
    public static final int ABOUT = 2;
    public static final int EXIT = 3;

    // the commands, in the order of m_hotkeycode; each name is also its key in ClientFrame.m_map
    public static final String[] m_names = {"Hotkey Setup", "User Management", "About", "Exit"};

    private static final int[] DEFAULT_CODES = {
            0x6000000 | KeyEvent.VK_H, 0x6000000 | KeyEvent.VK_U, 0x6000000 | KeyEvent.VK_A, 0x6000000 | KeyEvent.VK_X};

    public static CHotkey g_hotkey = new CHotkey();

    public int[] m_hotkeycode = new int[m_names.length];

    public CHotkey() {
        for (int i = 0; i < m_hotkeycode.length; i++) {
            m_hotkeycode[i] = ClientFrame.m_opt.m_pref.getInt("Hotkey" + i, DEFAULT_CODES[i]);
        }
    }

    public void setHotkey(int index, int code) {
        m_hotkeycode[index] = code;
        ClientFrame.m_opt.m_pref.putInt("Hotkey" + index, code);
    }

    // the command whose hotkey the pressed key is, or -1
    public int findCommand(KeyEvent ke) {
        int code = ke.getKeyCode();
        int modifiers = ke.getModifiersEx();
        if ((modifiers & KeyEvent.CTRL_DOWN_MASK) != 0) {
            code |= 0x2000000;
        }
        if ((modifiers & KeyEvent.ALT_DOWN_MASK) != 0) {
            code |= 0x4000000;
        }
        if ((modifiers & KeyEvent.SHIFT_DOWN_MASK) != 0) {
            code |= 0x8000000;
        }
        for (int i = 0; i < m_hotkeycode.length; i++) {
            if (m_hotkeycode[i] == code) {
                return i;
            }
        }
        return -1;
    }
}
