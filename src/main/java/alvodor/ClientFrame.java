/*
 * The client's main window and entry point. main loops on the serial dialog until CSNDlg.CheckSN
 * accepts the stored serial. start then logs in through CRFB, saves the address, shows the window
 * and only then starts CRFB's reader thread. That thread feeds screen rectangles into
 * m_imageCenter and calls screenUpdated. Menu items, the close box and the hotkey dispatcher all
 * go through runCommand, keyed by the CHotkey indices.
 */
package alvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.obterel.javaclient.jni.JniInterfaceClass;

/**
 * The main window: the device's remote screen, with the user list page laid over it, and the
 * menu of the window's commands.
 */
public class ClientFrame extends JFrame {

    /**
     * These three are static, so every window and dialog reaches the same options, strings and
     * device link without a reference to a frame.
     */
    public static COption m_opt = new COption();
    public static ResourceBundle m_map = ResourceBundle.getBundle("res.ClientFrame");
    public static CRFB m_rfb = new CRFB();

    public CiCardOSD m_iCardOSD;
    CImageCenter m_imageCenter = new CImageCenter();
    JPanel m_screen;
    JniInterfaceClass m_jni;

    public ClientFrame() {
        // The title is set here before login, while the port count is still CRFB's initial value;
        // start sets the title again after login.
        super(m_rfb.getDeviceMsg());
        m_imageCenter.init(m_opt);

        m_screen = new JPanel(null) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(m_imageCenter.getRenderImage(), 0, 0, null);
            }
        };
        m_screen.setPreferredSize(new Dimension(640, 480));
        m_screen.setFocusable(true);
        // a hotkey pressed anywhere in this window runs its command
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent ke) {
                // Only key presses in components whose root window is this frame are checked;
                // presses in dialogs and other windows pass through untouched.
                if (ke.getID() != KeyEvent.KEY_PRESSED || SwingUtilities.getRoot(ke.getComponent()) != ClientFrame.this) {
                    return false;
                }
                int command = CHotkey.g_hotkey.findCommand(ke);
                if (command != -1) {
                    runCommand(command);
                }
                // Returning true consumes a matching key so the focused component never sees it;
                // other keys continue as usual.
                return command != -1;
            }
        });
        m_iCardOSD = new CiCardOSD(this);
        m_screen.add(m_iCardOSD);
        m_iCardOSD.setBounds(20, 20, 320, 300);
        getContentPane().add(new JScrollPane(m_screen));

        JMenu menu = new JMenu(m_map.getString("Menu"));
        for (int i = 0; i < CHotkey.m_names.length; i++) {
            final int command = i;
            JMenuItem item = new JMenuItem(m_map.getString(CHotkey.m_names[i]));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    runCommand(command);
                }
            });
            menu.add(item);
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);

        // Closing the window is routed to the EXIT command, so the native library is closed before
        // the process ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                runCommand(CHotkey.EXIT);
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    void runCommand(int command) {
        switch (command) {
        case CHotkey.HOTKEY_SETUP:
            hotkeySetup();
            break;
        case CHotkey.USER_MANAGEMENT:
            m_iCardOSD.showPage32();
            break;
        case CHotkey.ABOUT:
            new CAboutDialog(this, true).setVisible(true);
            break;
        case CHotkey.EXIT:
            JniInterfaceClass.closeLibrary();
            System.exit(0);
        }
    }

    // Fills the dialog's table, one row per command; each change of a code is kept and saved.
    private void hotkeySetup() {
        CHotkeyDlg dlg = new CHotkeyDlg(this);
        // Column 1 holds each command's code as an Integer, and the listener below casts it back
        // on that basis.
        final DefaultTableModel model = (DefaultTableModel) dlg.keyTable.getModel();
        model.addColumn(m_map.getString("Command"));
        model.addColumn(m_map.getString("Hotkey"));
        for (int i = 0; i < CHotkey.m_names.length; i++) {
            model.addRow(new Object[] {m_map.getString(CHotkey.m_names[i]), Integer.valueOf(CHotkey.g_hotkey.m_hotkeycode[i])});
        }
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent evt) {
                // Only edits to the hotkey column are saved. The row number is the command index
                // because rows were added in CHotkey.m_names order.
                if (evt.getType() == TableModelEvent.UPDATE && evt.getColumn() == 1) {
                    int row = evt.getFirstRow();
                    CHotkey.g_hotkey.setHotkey(row, ((Integer) model.getValueAt(row, 1)).intValue());
                }
            }
        });
        dlg.setVisible(true);
        dlg.dispose();
    }

    // Called by CRFB for each screen rectangle: the screen grows to hold it, and is repainted.
    void screenUpdated(final int right, final int bottom) {
        // CRFB calls this from its reader thread, so the Swing work is posted to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Dimension size = m_screen.getPreferredSize();
                // The panel only grows. A rectangle ending at right 800, bottom 300 turns a 640 x
                // 480 screen into 800 x 480, while a rectangle inside the current size only
                // repaints.
                if (right > size.width || bottom > size.height) {
                    m_screen.setPreferredSize(new Dimension(Math.max(right, size.width), Math.max(bottom, size.height)));
                    pack();
                }
                m_screen.repaint();
            }
        });
    }

    /**
     * Logs in to the device at the server and port from the arguments, else the saved ones, and
     * shows the window. Returns null when the login is cancelled or the device cannot be reached.
     */
    static ClientFrame start(String[] args) {
        // Command-line arguments take precedence over the saved server and port; the saved values
        // are replaced only after a successful login.
        String server = args.length > 0 ? args[0] : m_opt.loadServer();
        String port = args.length > 1 ? args[1] : m_opt.loadPort();
        ClientFrame frm = new ClientFrame();
        // A refused login shows a message and opens a fresh login dialog. The loop ends only on
        // success, on cancel, or on an I/O error.
        while (true) {
            CLoginDlg login = new CLoginDlg(frm);
            login.setVisible(true);
            login.dispose();
            if (login.m_bCancel) {
                return null;
            }
            try {
                if (m_rfb.login(server, Integer.parseInt(port), login.m_sUser, login.m_sPass)) {
                    break;
                }
                m_rfb.MyMessageBox(m_map.getString("Login failed"));
            } catch (IOException e) {
                // Any connection failure, such as a refused connection, ends the start with null
                // instead of asking again.
                m_rfb.MyMessageBox(e.toString());
                return null;
            }
        }
        m_opt.saveServer(server);
        m_opt.savePort(port);
        frm.setTitle(m_rfb.getDeviceMsg());
        frm.setVisible(true);
        m_rfb.start(frm);
        // The native hook is optional: when initLibrary2 returns false, the client runs without
        // m_jni.
        if (JniInterfaceClass.initLibrary2(ClientFrame.class)) {
            frm.m_jni = new JniInterfaceClass();
            frm.m_jni.setHookComponent(frm.m_screen);
        }
        frm.m_screen.requestFocusInWindow();
        return frm;
    }

    public static void main(String[] args) {
        // A serial that is already accepted skips the dialog entirely. Otherwise the dialog is
        // shown again after each failed check, and Cancel exits.
        while (!CSNDlg.CheckSN(m_opt.getSN())) {
            CSNDlg dlg = new CSNDlg(null);
            dlg.setVisible(true);
            dlg.dispose();
            if (dlg.m_bCancel) {
                System.exit(0);
            }
        }
        // A null from start means the login was cancelled or could not connect, so the process
        // exits.
        if (start(args) == null) {
            System.exit(0);
        }
    }
}
