/*
 * Helpers the tests call from the test thread. Work on Swing components goes to the event thread,
 * with onEdt waiting for it and later not. An action that opens a window is posted with later, and
 * the test thread then polls for the window or message box with window() or message(), each giving
 * up after 20 seconds. Device starts DeviceStandIn in a child JVM and queues its output lines for
 * expect(), which is how tests read what the device received.
 */
package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives the client's windows as a user would, and runs the device stand-in. */
final class TestSupport {

    /**
     * Loopback address as text. DeviceStandIn binds to the loopback address too, so client and
     * device meet only on this machine.
     */
    static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    static void onEdt(Runnable action) throws Exception {
        // invokeAndWait throws an Error if called on the event thread itself. Anything thrown
        // inside the action comes back wrapped in InvocationTargetException, so a failed assertion
        // inside onEdt still fails the test.
        SwingUtilities.invokeAndWait(action);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms; after 20 seconds it throws an AssertionError naming what it waited
        // for.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    static <T extends Window> T window(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        // found.add always returns true, which both keeps the window and ends the wait. The first
        // showing match in Window.getWindows() order is returned, which is why disposeAll runs
        // after each test.
        waitUntil(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return found.add(type.cast(w));
                }
            }
            return false;
        });
        return found.get(0);
    }

    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        // Depth first: each child is tested before its own descendants and before its later
        // siblings, and the first match wins; null means none was found. Only Container children
        // are searched further.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            T inner = child instanceof Container ? find((Container) child, type, test) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static JButton button(Container c, String text) {
        // Matches the exact button text. With no such button it returns null, and the caller's
        // doClick then throws NullPointerException.
        return find(c, JButton.class, b -> text.equals(b.getText()));
    }

    // the text of the message box now showing, which is then closed
    static String message() throws Exception {
        List<JOptionPane> found = new ArrayList<>();
        waitUntil("a message box", () -> {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs are searched, and the first JOptionPane found in any of
                // them is taken.
                JOptionPane pane = w.isShowing() && w instanceof JDialog ? find((JDialog) w, JOptionPane.class, p -> true) : null;
                if (pane != null) {
                    return found.add(pane);
                }
            }
            return false;
        });
        // The box is disposed on the event thread before its message is returned. String.valueOf
        // turns a non-String message into its toString and null into "null".
        onEdt(() -> SwingUtilities.getWindowAncestor(found.get(0)).dispose());
        return String.valueOf(found.get(0).getMessage());
    }

    // types the text one key at a time at the end of the field
    static void type(JTextComponent field, String text) throws Exception {
        onEdt(() -> {
            for (char c : text.toCharArray()) {
                // The caret is moved to the end before each character, so characters append even
                // if the caret was elsewhere. replaceSelection inserts through the document as
                // typing would, so a limit the field applies on insert sees every character.
                field.setCaretPosition(field.getDocument().getLength());
                field.replaceSelection(String.valueOf(c));
            }
        });
    }

    static void disposeAll() throws Exception {
        // Window.getWindows() also lists hidden windows not yet disposed, so those are released
        // too.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    static int freePort() throws IOException {
        // Port 0 asks the system for a free port, and the socket is closed on return so the device
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The device stand-in of stubs/, run as the README runs it, on a free port. */
    static final class Device {
        final int port;
        private final Process process;
        private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Device(String... options) throws Exception {
            port = freePort();
            // Runs the source file directly with the JVM running the tests, from a path relative
            // to the working directory, so tests must start in the project root. Options follow
            // the port, e.g. "upgrade".
            List<String> command = new ArrayList<>(Arrays.asList(
                    System.getProperty("java.home") + "/bin/java", "stubs/DeviceStandIn.java", String.valueOf(port)));
            command.addAll(Arrays.asList(options));
            // Standard error is merged into standard output, so one reader thread sees every line,
            // including a launch failure.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    lines.add(e.toString());
                }
            });
            // A daemon reader, so it cannot keep the test JVM alive. It ends when the child's
            // output closes, and an IOException is queued as a line of its own.
            reader.setDaemon(true);
            reader.start();
            // The constructor returns only after the device prints its listening line, so a login
            // right after construction finds the port open.
            expect("listening");
        }

        // the next line the device prints that holds the text
        String expect(String text) throws InterruptedException {
            // Lines without the text are taken off the queue and dropped, so a later expect cannot
            // see them. The wait for each next line is up to 30 seconds.
            for (String line; (line = lines.poll(30, TimeUnit.SECONDS)) != null; ) {
                if (line.contains(text)) {
                    return line;
                }
            }
            throw new AssertionError("the device printed no line with " + text);
        }

        void stop() {
            // destroy ends the child process; the reader then reaches end of output and stops.
            process.destroy();
        }
    }
}
