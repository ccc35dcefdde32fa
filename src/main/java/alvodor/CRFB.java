package alvodor;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The link to the device: login, the user table with each user's port access, screen rectangles
 * and upgrade progress from the device, and the user table sent back by SetConf.
 */
public class CRFB {

    public int m_nUserOperator;
    public int m_nUserListIndex;
    public Vector m_vUsers = new Vector();

    // 16 stations x 16 ports per user, index station * 16 + port, by the user's index in m_vUsers
    private Vector m_vPortAccess = new Vector();
    private int m_nPortCount = 16;
    DataInputStream m_in;
    private DataOutputStream m_out;
    ClientFrame m_frm;
    private CUpgradingDlg m_upgradingDlg;

    public String getDeviceMsg() {
        return String.format(CiCardOSDProfile.getModelName(), m_nPortCount);
    }

    public void MyMessageBox(String msg) {
        MyJOptionPane.showMessageDialog(m_frm, msg, getDeviceMsg(), JOptionPane.INFORMATION_MESSAGE);
    }

    public void setUserPortAccess(int station, int port, int user, int value) {
        portAccess(user)[station * 16 + port] = (byte) value;
    }

    public int getUserPortAccess(int station, int port, int user) {
        return portAccess(user)[station * 16 + port];
    }

    private byte[] portAccess(int user) {
        while (m_vPortAccess.size() <= user) {
            m_vPortAccess.add(new byte[256]);
        }
        return (byte[]) m_vPortAccess.get(user);
    }

    /**
     * Connects and logs in. On success the port count and the user table are read; a refused
     * login returns false, and the device closes the connection.
     */
    public boolean login(String server, int port, String user, String password) throws IOException {
        Socket socket = new Socket(server, port);
        m_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        m_out.writeUTF(user);
        m_out.writeUTF(password);
        m_out.flush();
        if (!m_in.readBoolean()) {
            socket.close();
            m_out = null;
            return false;
        }
        m_nPortCount = m_in.readInt();
        int n = m_in.readInt();
        m_vUsers.clear();
        for (int i = 0; i < n; i++) {
            m_vUsers.add(new SYS_USER_INFO(m_in.readInt(), m_in.readUTF(), m_in.readUTF(), m_in.readUTF(), ""));
            m_in.readFully(portAccess(i));
        }
        return true;
    }

    /**
     * Reads what the device sends from now on, in a thread of its own, for the given window.
     */
    public void start(ClientFrame frm) {
        m_frm = frm;
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readMessages();
            }
        }, "CRFB");
        reader.setDaemon(true);
        reader.start();
    }

    void readMessages() {
        try {
            int type;
            while ((type = m_in.read()) != -1) {
                if (type == 'F') {
                    readFrame();
                } else if (type == 'U') {
                    final String text = m_in.readUTF();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            upgrading(text);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // the device closed the connection
        }
    }

    // one screen rectangle: x, y, w, h, then w * h pixels 0xRRGGBB
    private void readFrame() throws IOException {
        int x = m_in.readInt(), y = m_in.readInt(), w = m_in.readInt(), h = m_in.readInt();
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m_in.readInt();
        }
        CImageCenter image = m_frm.m_imageCenter;
        BufferedImage decode = image.getDecodeImage();
        decode.setRGB(x, y, w, h, pixels, 0, w);
        image.updateImageRect(x, y, w, h);
        image.releaseDecode();
        m_frm.screenUpdated(x + w, y + h);
    }

    // The dialog is modal: while it shows, later messages are handled by its own event loop.
    private void upgrading(String text) {
        if (text.length() == 0) {
            if (m_upgradingDlg != null) {
                m_upgradingDlg.dispose();
                m_upgradingDlg = null;
            }
        } else if (m_upgradingDlg != null) {
            m_upgradingDlg.updateMsgContent(text);
        } else {
            m_upgradingDlg = new CUpgradingDlg(m_frm);
            m_upgradingDlg.updateMsgContent(text);
            m_upgradingDlg.setVisible(true);
        }
    }

    /**
     * Sends the whole user table, with each user's port access, to the device.
     */
    public void SetConf() {
        if (m_out == null) {
            return;
        }
        try {
            m_out.writeByte('C');
            m_out.writeInt(m_vUsers.size());
            for (int i = 0; i < m_vUsers.size(); i++) {
                SYS_USER_INFO user = (SYS_USER_INFO) m_vUsers.get(i);
                m_out.writeInt(user.userRights);
                m_out.writeUTF(user.userName);
                m_out.writeUTF(user.description);
                m_out.writeUTF(user.password);
                m_out.write(portAccess(i));
            }
            m_out.flush();
        } catch (IOException e) {
            MyMessageBox(e.toString());
        }
    }
}
