/*
 * Feeds CRFB.readMessages prepared bytes in the device's message format, 'F' for a block of pixels
 * and 'U' for upgrade text, and checks what reaches the client. That means the pixels the frame
 * renders after the saved red gain or curve, and the upgrade dialog showing text and then closing.
 * It also checks that user curves survive a save and reload through COption, and that CImageCenter
 * hands its decode image to one thread at a time. Options changed on the static ClientFrame.m_opt
 * are reset in finally blocks, so later tests see pixels unaltered.
 */
package alvodor;

import static alvodor.TestSupport.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class ScreenTest {

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    /**
     * Skips the socket: the CRFB gets the frame and an input stream over the prepared bytes, so
     * readMessages reads them as it would read the device.
     */
    private static CRFB deviceSending(ClientFrame frame, ByteArrayOutputStream bytes) {
        CRFB rfb = new CRFB();
        rfb.m_frm = frame;
        rfb.m_in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return rfb;
    }

    // a new window, sent one row of pixels by the device; returns the row as shown
    private static int[] show(int... pixels) throws IOException {
        // Message layout as written here: the byte 'F', then x 0, y 0, width equal to the pixel
        // count and height 1 as big-endian ints, then one int per pixel.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte('F');
        for (int value : new int[] {0, 0, pixels.length, 1}) {
            out.writeInt(value);
        }
        for (int pixel : pixels) {
            out.writeInt(pixel);
        }
        ClientFrame frame = new ClientFrame();
        deviceSending(frame, bytes).readMessages();
        int[] shown = frame.m_imageCenter.getRenderImage().getRGB(0, 0, pixels.length, 1, null, 0, pixels.length);
        for (int i = 0; i < shown.length; i++) {
            // Alpha is masked off, so only the RGB produced by the gain or curve is compared.
            shown[i] &= 0xFFFFFF;
        }
        return shown;
    }

    @Test
    public void savedGainChangesThePixelsShown() throws Exception {
        // With red gain 100, the expected red values are 0x10 + 100 = 116 (0x74) and 0xF0 + 100 =
        // 340 capped at 255 (0xFF). Green and blue stay as sent.
        ClientFrame.m_opt.setRedGain(100);
        try {
            assertArrayEquals(new int[] {0x742030, 0xFFF0F0}, show(0x102030, 0xF0F0F0));
        } finally {
            // The gain lives in the shared options, so it is put back to 0 even if the check
            // fails. The next call then expects 0x102030 unchanged.
            ClientFrame.m_opt.setRedGain(0);
        }
        assertArrayEquals(new int[] {0x102030}, show(0x102030));
    }

    @Test
    public void savedCurveMapsPixelsThroughItsTable() throws Exception {
        // Worked through the expected values: 0x42 (66) is on the first segment, 66 × 106 / 133 ≈
        // 52.6, shown as 53 (0x35). 0x85 (133) sits on the middle point and gives 106 (0x6A). 0xF0
        // (240) is past the last x of 218 and gives 255. All three channels go through the same
        // table.
        ClientFrame.m_opt.setCurveIndex(1); // points (0,0) (133,106) (218,255)
        try {
            assertArrayEquals(new int[] {0x000000, 0x353535, 0x6A6A6A, 0xFFFFFF}, show(0x000000, 0x424242, 0x858585, 0xF0F0F0));
            // 0x0A (10) lies before curve 2's first point at x 29, so it is expected to take that
            // point's value, 2.
            ClientFrame.m_opt.setCurveIndex(2); // flat at 2 up to its first point (29,2)
            assertArrayEquals(new int[] {0x020202}, show(0x0A0A0A));
        } finally {
            ClientFrame.m_opt.setCurveIndex(0);
        }
    }

    @Test
    public void userCurvesAreSavedAndLoadedAgain() {
        // Curve data is indexed [curve][point] as an {x, y} pair. A fresh COption must load what
        // the first one saved, including the pair {-1, 300} kept as given. Point 15 of curve 15,
        // not set here, is expected to read {-1, -1}.
        COption option = new COption();
        int[][][] curves = option.getCurveData();
        curves[COption.curve_userdefindex][1] = new int[] {10, 20};
        curves[15][16] = new int[] {-1, 300};
        option.setCurveData(curves);
        option.saveOption();
        int[][][] loaded = new COption().getCurveData();
        assertArrayEquals(new int[] {10, 20}, loaded[COption.curve_userdefindex][1]);
        assertArrayEquals(new int[] {-1, 300}, loaded[15][16]);
        assertArrayEquals(new int[] {-1, -1}, loaded[15][15]);
    }

    @Test
    public void decodeImageIsHeldByOneThreadAtATime() throws Exception {
        CImageCenter image = new CImageCenter();
        image.init(ClientFrame.m_opt);
        // The test thread takes the decode image first and keeps it, so both threads below must
        // block in getDecodeImage until it is released.
        image.getDecodeImage();
        AtomicInteger holders = new AtomicInteger();
        Thread[] waiting = new Thread[2];
        for (int i = 0; i < waiting.length; i++) {
            waiting[i] = new Thread(() -> {
                image.getDecodeImage();
                holders.incrementAndGet();
            });
            // Daemon threads, so one still blocked after a failure does not keep the JVM running.
            waiting[i].setDaemon(true);
            waiting[i].start();
        }
        // Waiting for the WAITING state, not merely a started thread, shows each thread is parked
        // inside getDecodeImage before the first release.
        waitUntil("both to wait", () -> waiting[0].getState() == Thread.State.WAITING && waiting[1].getState() == Thread.State.WAITING);
        image.releaseDecode();
        waitUntil("one to take it", () -> holders.get() == 1);
        // The 300 ms pause checks that one release lets only one waiter through, not both.
        Thread.sleep(300);
        assertEquals(1, holders.get());
        image.releaseDecode();
        waitUntil("the other to take it", () -> holders.get() == 2);
    }

    /**
     * Each text is written as 'U' followed by writeUTF, which is a two-byte length and then the
     * modified UTF-8 bytes.
     */
    private static ByteArrayOutputStream upgrade(String... texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (String text : texts) {
            out.writeByte('U');
            out.writeUTF(text);
        }
        return bytes;
    }

    @Test
    public void upgradeTextReachesTheDialogAndTheEndClosesIt() throws Exception {
        CRFB rfb = deviceSending(new ClientFrame(), upgrade("Upgrading: 25%", "Upgrading: 50%"));
        // Two progress texts must open CUpgradingDlg and leave it showing the last one.
        rfb.readMessages();
        CUpgradingDlg dlg = window(CUpgradingDlg.class);
        waitUntil("the last text", () -> find(dlg, JLabel.class, l -> l.getText().equals("Upgrading: 50%")) != null);
        // The same rfb gets a fresh stream holding only an empty text, which the test expects to
        // close the dialog.
        rfb.m_in = new DataInputStream(new ByteArrayInputStream(upgrade("").toByteArray()));
        rfb.readMessages();
        waitUntil("the dialog to close", () -> !dlg.isShowing());
    }
}
