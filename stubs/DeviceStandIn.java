/*
 * Stand-in for the networked switch (the device) that the client logs in to. It is not the
 * device: it speaks only the client's device link (see the README), on loopback.
 *
 *   java stubs/DeviceStandIn.java [port] [upgrade]
 *
 * It starts with one user, administrator / password, rights 0xD4, every port allowed, and
 * reports 16 ports. A good login gets the user table and one 640x480 picture computed from x and
 * y; with "upgrade", a few upgrade progress texts follow, a second apart, then the end message.
 * Every user table the client sends is kept for later logins and printed, one line per user.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceStandIn {

    static final int PORT_COUNT = 16;
    static final int WIDTH = 640, HEIGHT = 480;

    static class User {
        int rights;
        String name, description, password;
        byte[] access = new byte[256];
    }

    static List<User> users = new ArrayList<>();
    static boolean upgrade;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        upgrade = args.length > 1 && args[1].equals("upgrade");
        User admin = new User();
        admin.rights = 0xD4;
        admin.name = "administrator";
        admin.description = "";
        admin.password = "password";
        Arrays.fill(admin.access, (byte) 1);
        users.add(admin);

        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("device stand-in listening on " + server.getLocalSocketAddress());
        while (true) {
            final Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            String name = in.readUTF(), password = in.readUTF();
            if (!login(name, password, out)) {
                System.out.println("login refused: " + name);
                return;
            }
            System.out.println("login: " + name);
            sendPicture(out);
            if (upgrade) {
                new Thread(() -> sendUpgrade(out)).start();
            }
            while (in.read() == 'C') {
                readTable(in);
            }
        } catch (IOException e) {
            System.out.println("connection closed: " + e.getMessage());
        }
    }

    static synchronized boolean login(String name, String password, DataOutputStream out) throws IOException {
        boolean ok = false;
        for (User user : users) {
            ok |= user.name.equalsIgnoreCase(name) && user.password.equals(password);
        }
        out.writeBoolean(ok);
        if (ok) {
            out.writeInt(PORT_COUNT);
            out.writeInt(users.size());
            for (User user : users) {
                out.writeInt(user.rights);
                out.writeUTF(user.name);
                out.writeUTF(user.description);
                out.writeUTF(user.password);
                out.write(user.access);
            }
        }
        out.flush();
        return ok;
    }

    static void sendPicture(DataOutputStream out) throws IOException {
        synchronized (out) {
            out.writeByte('F');
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(WIDTH);
            out.writeInt(HEIGHT);
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    out.writeInt((x * 255 / (WIDTH - 1)) << 16 | (y * 255 / (HEIGHT - 1)) << 8 | 128);
                }
            }
            out.flush();
        }
    }

    static void sendUpgrade(DataOutputStream out) {
        try {
            for (int percent = 0; percent <= 100; percent += 25) {
                sendText(out, percent < 100 ? "Upgrading firmware: " + percent + "%" : "");
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("upgrade stopped: " + e.getMessage());
        }
    }

    static void sendText(DataOutputStream out, String text) throws IOException {
        synchronized (out) {
            out.writeByte('U');
            out.writeUTF(text);
            out.flush();
        }
        System.out.println("upgrade: " + (text.isEmpty() ? "done" : text));
    }

    static synchronized void readTable(DataInputStream in) throws IOException {
        List<User> table = new ArrayList<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            User user = new User();
            user.rights = in.readInt();
            user.name = in.readUTF();
            user.description = in.readUTF();
            user.password = in.readUTF();
            in.readFully(user.access);
            table.add(user);
        }
        users = table;
        System.out.println("user table: " + n + " users");
        for (User user : users) {
            StringBuilder ports = new StringBuilder();
            int allowed = 0;
            for (int i = 0; i < user.access.length; i++) {
                if (user.access[i] != 0) {
                    allowed++;
                    ports.append(' ').append(i / 16 + 1).append('-').append(i % 16 + 1);
                }
            }
            System.out.println("  " + user.name + " rights 0x" + Integer.toHexString(user.rights) + " ports (station-port):"
                    + (allowed == user.access.length ? " all" : ports));
        }
    }
}
