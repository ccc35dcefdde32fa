/*
 * Modal dialog that lists hotkey slots in a table and lets the user record a new key combination
 * for the selected row. Selecting a row decodes that row's stored code into text such as
 * "Ctrl+Alt+Delete" in the read-only key field, and makes that row the target. Start swaps the key
 * field for a capture field placed at the same spot. The next non-modifier key press there is
 * packed into m_nKey, with Ctrl, Alt and Shift kept as high flag bits above a 16-bit key code. Set
 * then writes m_nKey into the target row's second column, unless another row's stored code already
 * equals it.
 */
package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The dialog displays hotkey information and allows the user to capture
 * new hotkeys.
 */
public class CHotkeyDlg extends JDialog {
    private JButton closeButton;
    private JButton setButton;
    private JButton startButton;
    private JButton stopButton;
    private JLabel keysLabel;
    /**
     * Focus target during capture; it stays hidden until Start places it over the key field's
     * bounds.
     */
    public JTextField captureField;
    JTextField keyField;
    JTable keyTable;
    private JScrollPane tableScrollPane;
    /**
     * Index of the row that Set writes to; it stays -1 until a row is selected, and Set does
     * nothing while it is -1.
     */
    public int m_nCurIndex = -1;
    /**
     * Last captured combination: key code in the low 16 bits, plus 0x2000000 for Ctrl, 0x4000000
     * for Alt and 0x8000000 for Shift; 0 means nothing is captured, and Set then skips writing.
     */
    public int m_nKey;
    /**
     * While true, key presses on the capture field or the dialog are recorded; only Stop clears
     * it, so after one capture a later press can overwrite m_nKey.
     */
    boolean capturingKeys;
    private ClientFrame frame;

    /**
     * Creates a new instance of dialog using the specified parent frame.
     *
     * @param parent Reference to the parent frame.
     */
    public CHotkeyDlg(Frame parent) {
        // Modal, so showing the dialog blocks the caller until it is hidden or disposed.
        super(parent, "Hotkey Setup", true);
        
        // The cast throws ClassCastException if the parent is any Frame other than a ClientFrame.
        this.frame = (ClientFrame) parent;
        
        initComponents();
    }

    /**
     * Initializes dialog components.
     */
    private void initComponents() {
        startButton = new JButton();
        stopButton = new JButton();
        setButton = new JButton();
        closeButton = new JButton();
        keysLabel = new JLabel();
        keyField = new JTextField();
        captureField = new JTextField();

        setLocationByPlatform(true);
        setResizable(false);
        
        // This dialog-level listener lets formKeyPressed record keys when the dialog itself holds
        // focus rather than the capture field.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                formKeyPressed(ke);
            }
        });

        // Absolute layout: every component below is placed by setBounds in dialog pixels.
        getContentPane().setLayout(null);

        startButton.setLabel("Start");
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        getContentPane().add(startButton);
        startButton.setBounds(10, 200, 90, 25);

        stopButton.setLabel("Stop");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        getContentPane().add(stopButton);
        // Stop sits between Set and Close but is hidden further down, so only Start, Set and Close
        // are shown.
        stopButton.setBounds(180, 200, 60, 25);

        setButton.setLabel("Set");
        setButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setButtonActionPerformed(evt);
            }
        });

        getContentPane().add(setButton);
        setButton.setBounds(100, 200, 80, 25);

        closeButton.setLabel("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        getContentPane().add(closeButton);
        closeButton.setBounds(240, 200, 90, 25);

        keysLabel.setText("Keys:");
        getContentPane().add(keysLabel);
        keysLabel.setBounds(10, 170, 90, 16);

        // The key field only displays text; keys pressed in it are not recorded, because its
        // listener just requests focus.
        keyField.setEditable(false);
        keyField.setDisabledTextColor(Color.WHITE);
        keyField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

            }
        });

        keyField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                keyFieldKeyPressed(ke);
            }
        });

        getContentPane().add(keyField);
        keyField.setBounds(110, 170, 120, 22);

        captureField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                captureFieldKeyPressed(ke);
            }
        });

        getContentPane().add(captureField);
        // It starts 10 pixels wide; startButtonActionPerformed gives it the key field's bounds
        // before showing it.
        captureField.setBounds(270, 170, 10, 22);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 346 by 269 dialog; on a 1920 by 1080 screen x = (1920-346)/2 = 787 and y =
        // (1080-269)/2 = 405.
        setBounds((screenSize.width - 346) / 2, (screenSize.height - 269) / 2, 346, 269);

        // The English texts set above are replaced by lookups through translate, with the English
        // strings serving as keys.
        setTitle(translate("Hotkey Setup"));

        stopButton.setVisible(false);
        captureField.setVisible(false);

        keysLabel.setText(translate("Keys:"));
        startButton.setText(translate("Start"));
        setButton.setText(translate("Set"));
        closeButton.setText(translate("Close"));

        setLocationRelativeTo(null);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        /* ==== Start Hotkey Table ==== */
        tableScrollPane = new JScrollPane();
        keyTable = new JTable();
        
        DefaultTableModel defTableModel = new DefaultTableModel() {
            //Returns: the Class for the specified column
            public Class getColumnClass(int column) {
                // The column class is taken from the value in row 0, so renderers follow the
                // actual content type; getValueAt(0, ...) requires row 0 to exist.
                return getValueAt(0, column).getClass();
            }

            // Only the key column can be edited.
            public boolean isCellEditable(int row, int column) {
                // Column 0 is read-only; every other column can be edited in place.
                return (column != 0);
            }
        };
        
        keyTable.setModel(defTableModel);

        tableScrollPane.setViewportView(keyTable);

        getContentPane().add(tableScrollPane);

        tableScrollPane.setBounds(10, 10, 320, 150);

        // Selection listeners
        keyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {

                // Every selection change refreshes both the key field and the target row index.
                updateKeyToField();
            }
        });
        /* ==== End Hotkey Table ==== */

    }

    /**
     * Returns the localized text for the given key.
     */
    private String translate(String key) {
        return ClientFrame.m_map.getString(key);
    }

    /**
     * Shows the hotkey of the selected table row in the key field.
     */
    private void updateKeyToField() {
        // This is -1 when no row is selected, and then the field and the target index keep their
        // old values.
        int row = keyTable.getSelectedRow();
        if (row != -1) {
            String KeyText = "";

            // The code comes from the shared hotkey array rather than the table model, so the row
            // index must be valid in that array.
            int KeyCode = CHotkey.g_hotkey.m_hotkeycode[row];
            m_nCurIndex = row;

            // Modifier names are added in the fixed order Ctrl, Alt, Shift; for example 0x2000074
            // has only the Ctrl bit and the low word 0x74 (VK_F5), giving "Ctrl+F5".
            if ((KeyCode & 0x2000000) != 0) {
                KeyText = KeyText + "Ctrl+";
            }

            if ((KeyCode & 0x4000000) != 0) {
                KeyText = KeyText + "Alt+";
            }

            if ((KeyCode & 0x8000000) != 0) {
                KeyText = KeyText + "Shift+";
            }

            KeyText = KeyText + KeyEvent.getKeyText(KeyCode & 0xffff);	// Low word (key code)

            keyField.setText(KeyText);
        }
    }
    
    // Events
    
    private void startButtonActionPerformed(ActionEvent evt) {
        // The key field is cleared and the capture field is laid over it, so the user sees an
        // empty box that now receives the keystroke.
        capturingKeys = true;
        keyField.setText("");
        keyField.setVisible(false);
        captureField.setBounds(keyField.getBounds());
        captureField.setVisible(true);
        captureField.requestFocus();
    }

    private void stopButtonActionPerformed(ActionEvent evt) {
        // Only stops recording and drops the captured code; it does not change which field is
        // visible.
        capturingKeys = false;
        m_nKey = 0;
    }

    // Set button pressed: stores the captured key unless another row already uses it
    private void setButtonActionPerformed(ActionEvent evt) {
        TableModel model = keyTable.getModel();
        // Nothing is written until a row is selected and a non-zero code has been captured.
        if (m_nCurIndex != -1 && m_nKey != 0) {
            // Compares full values including the modifier bits, so Ctrl+F5 and F5 are distinct;
            // the selected row itself is skipped, so setting a row to its own code is allowed.
            for (int i = 0; i < model.getRowCount(); i++) {
                int code = CHotkey.g_hotkey.m_hotkeycode[i];
                if (m_nCurIndex != i && m_nKey == code) {
                    // On a clash, capture restarts exactly as Start does and m_nKey is kept, so
                    // pressing Set again without a new key shows the same message.
                    ClientFrame.m_rfb.MyMessageBox("Duplicate Hotkey, Please try again");
                    capturingKeys = true;
                    keyField.setText("");
                    keyField.setVisible(false);
                    captureField.setBounds(keyField.getBounds());
                    captureField.setVisible(true);
                    captureField.requestFocus();
                    return;
                }
            }
            // Writes the packed code, autoboxed to an Integer, into column 1 of the selected row.
            model.setValueAt(m_nKey, m_nCurIndex, 1);
        }
        // Clearing m_nKey makes a second Set press do nothing until another key is captured.
        m_nKey = 0;
        keyField.setBackground(getContentPane().getBackground());
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private void formKeyPressed(KeyEvent ke) {
        int keyCode;
        // The assignment inside the condition reads the key code once; bare Shift, Alt or Ctrl
        // presses are ignored, so a modifier alone is never stored and the combination is recorded
        // when the main key arrives.
        if (capturingKeys && (keyCode = ke.getKeyCode()) != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_ALT && keyCode != KeyEvent.VK_CONTROL) {
            int modifiers = ke.getModifiersEx();
            String KeyText = "";
            // Modifier state comes from getModifiersEx; for example Ctrl+Shift+A gives 0x41 |
            // 0x2000000 | 0x8000000 = 0xA000041 and the text "Ctrl+Shift+A".
            m_nKey = ke.getKeyCode();
            if ((modifiers & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
                KeyText = KeyText + "Ctrl+";
                m_nKey |= 0x2000000;
            }
            if ((modifiers & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK) {
                KeyText = KeyText + "Alt+";
                m_nKey |= 0x4000000;
            }
            if ((modifiers & KeyEvent.SHIFT_DOWN_MASK) == KeyEvent.SHIFT_DOWN_MASK) {
                KeyText = KeyText + "Shift+";
                m_nKey |= 0x8000000;
            }
            // Masking with 0xffff strips the flag bits, so getKeyText sees the plain key code.
            keyField.setText(KeyText + KeyEvent.getKeyText(m_nKey & 0xffff));
            keyField.setVisible(true);
            keyField.requestFocus();
            // Once a key is taken, the capture field is hidden and the key field, which now shows
            // the result, gets focus back.
            captureField.setVisible(false);
        }
    }

    private void keyFieldKeyPressed(KeyEvent ke) {
        // Keeps focus on the read-only key field when keys are pressed in it.
        keyField.requestFocus();
    }

    private void captureFieldKeyPressed(KeyEvent ke) {
        int keyCode;
        // Same encoding as formKeyPressed, used for presses while the capture field has focus
        // after Start.
        if (capturingKeys && (keyCode = ke.getKeyCode()) != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_ALT && keyCode != KeyEvent.VK_CONTROL) {
            int modifiers = ke.getModifiersEx();
            String KeyText = "";
            m_nKey = ke.getKeyCode();
            if ((modifiers & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
                KeyText = KeyText + "Ctrl+";
                m_nKey |= 0x2000000;
            }
            if ((modifiers & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK) {
                KeyText = KeyText + "Alt+";
                m_nKey |= 0x4000000;
            }
            if ((modifiers & KeyEvent.SHIFT_DOWN_MASK) == KeyEvent.SHIFT_DOWN_MASK) {
                KeyText = KeyText + "Shift+";
                m_nKey |= 0x8000000;
            }
            keyField.setText(KeyText + KeyEvent.getKeyText(m_nKey & 0xffff));
            keyField.setVisible(true);
            keyField.requestFocus();
            captureField.setVisible(false);
        }
    }
}
