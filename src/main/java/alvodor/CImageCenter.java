/*
 * Keeps a 1920 by 1200 RGB frame buffer and applies per-channel colour lookup tables built from a
 * tone curve plus red, green and blue gains. A decoder claims a target image with getDecodeImage,
 * writes into it, reports changed rectangles through updateImageRect and finishes with
 * releaseDecode. When the tables are identity, the decoder writes straight into the render image.
 * Otherwise it writes into a separate decode image, and each updated rectangle is mapped into the
 * render image. A decoding flag guarded by lockMonitor keeps a table rebuild and a decode from
 * overlapping.
 */
package alvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CImageCenter implements CImageObserver {

    private int redGain;
    private int greenGain;
    private int blueGain;
    /**
     * Last curve received, with 256 entries, one per input level.
     */
    private char curveTable[];
    private int redMap[];
    private int greenMap[];
    private int blueMap[];
    /**
     * True when any lookup entry differs from its index, meaning the tables change colours.
     */
    private boolean curvesActive = false;
    private BufferedImage renderImage;
    private BufferedImage decodeImage;
    private int imageWidth;
    /**
     * Each table rebuild sets this to false and each updateImageRect sets it to true, returning
     * the previous value.
     */
    private boolean imageUpdated = true;
    private Object lockMonitor = new Object();
    private COption option;
    /**
     * True while a decode or a table rebuild holds the images; it is read and written under
     * lockMonitor.
     */
    private boolean decoding = false;

    public CImageCenter() {
        blueGain =
                greenGain =
                redGain = 0;

        redMap = new int[256];
        greenMap = new int[256];
        blueMap = new int[256];

        for (int i = 0; i < 256; i++) {
            // Identity tables: each channel maps every level to itself until curves or gains
            // arrive.
            redMap[i] = greenMap[i] = blueMap[i] = i;
        }

        curveTable = new char[256];
        curvesActive = false;

        // Row stride used by updateImageRect; it matches the width of the render image created in
        // init and reset.
        imageWidth = 1920;
        decodeImage = null;
        renderImage = null;
    }

    /**
     * Must run before getRenderImage or getDecodeImage, since the render image stays null until
     * init or reset creates it.
     */
    public void init(COption opt) {
        option = opt;

        renderImage = new BufferedImage(imageWidth, 1200, BufferedImage.TYPE_INT_RGB);

        redGain = option.getRedGain();
        greenGain = option.getGreenGain();
        blueGain = option.getBlueGain();
        int[][][] curvePoints = option.getCurveData();

        // Curves
        CurvesGUI curvesGUI = new CurvesGUI();
        // Feeds the curve editor the point set chosen by the option's curve index, then passes its
        // 256-entry table for channel 0 to curvesChanged; that call rebuilds the lookup tables
        // with the gains read just above.
        curvesGUI.setCurvesPointTable(0, curvePoints[option.getCurveIndex()]);
        curvesGUI.setColorMode(255);
        curvesGUI.init(256, 256);
        curvesChanged(curvesGUI.getCurvesObject().getCurvesTable(0));

        clearImage(renderImage);
    }

    public void clearImage(BufferedImage image) {
        Graphics2D imageGC = image.createGraphics();
        imageGC.setColor(Color.BLACK);
        imageGC.fillRect(0, 0, image.getWidth(), image.getHeight());
        imageGC.dispose();
    }

    public void reset() {
        // Release reference to allow garbage collection
        decodeImage = null;
        renderImage = null;

        renderImage = new BufferedImage(imageWidth, 1200, BufferedImage.TYPE_INT_RGB);
        clearImage(renderImage);

        decoding = false;
    }

    BufferedImage getRenderImage() {
        return renderImage;
    }

    final void releaseDecode() {
        synchronized (lockMonitor) {
            decoding = false;
            unlock(lockMonitor);
        }
    }

    BufferedImage getDecodeImage() {
        // The flag is tested and set under the monitor; each woken waiter tests it again.
        synchronized (lockMonitor) {
            while (decoding == true) {
                lock(lockMonitor);
            }

            decoding = true;
        }

        if (curvesActive) {
            if (decodeImage == null) {
                // The first decode with active curves copies the current screen into the decode
                // image, so areas that are not redrawn keep their content.
                decodeImage = new BufferedImage(renderImage.getWidth(), renderImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                copyImage(renderImage, decodeImage);
            }
        } else {
            // With no curves active, the decoder draws straight into the displayed image.
            return renderImage;
        }

        return decodeImage;
    }

    private static void copyImage(BufferedImage source, BufferedImage target) {
        Graphics copyGC = target.createGraphics();
        copyGC.drawImage(source, 0, 0, null);
        copyGC.dispose();
    }

    public boolean updateImageRect(int x, int y, int w, int h) {
        int p;
        if (curvesActive) {
            if (decodeImage == null) {
                decodeImage = new BufferedImage(renderImage.getWidth(), renderImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                copyImage(renderImage, decodeImage);
            }

            int[] decodePixels = ((DataBufferInt) decodeImage.getRaster().getDataBuffer()).getData();
            int[] renderPixels = ((DataBufferInt) renderImage.getRaster().getDataBuffer()).getData();

            for (int i = 0; i < h; i++) {

                int index;
                // index is the start of the row; for example x=10, y=2, i=0 gives 10 + 2*1920 =
                // 3850. A row whose last pixel would run past the buffer end is skipped whole.
                if ((index = x + (y + i) * imageWidth) + w <= renderPixels.length) {
                    for (int j = 0; j < w; j++) {
                        p = decodePixels[index + j];

                        // Splits 0xRRGGBB; for example 0x804020 gives red 128, green 64 and blue
                        // 32, and each is then replaced by its channel's table entry.
                        int red = (p >> 16) & 0xFF;
                        int green = (p >> 8) & 0xFF;
                        int blue = p & 0xFF;

                        red = redMap[red];
                        green = greenMap[green];
                        blue = blueMap[blue];

                        renderPixels[index + j] = (red << 16) | (green << 8) | blue;
                    }
                }
            }
        } else {
            // Without active curves the decoded data is drawn directly,
            // so copy any pending decode image back into the render image
            if (decodeImage != null) {
                copyImage(decodeImage, renderImage);
            }

            // Clear the image pointer
            decodeImage = null;
        }

        boolean wasUpdated = imageUpdated;
        imageUpdated = true;

        // False once after the lookup tables have been rebuilt
        return wasUpdated;
    }

    public void curvesChanged(char[] curvesTable) {
        // Copies exactly 256 entries, so the given table must hold at least that many.
        System.arraycopy(curvesTable, 0, curveTable, 0, curveTable.length);

        //Build up the look-up tables
        buildLookupTables(redGain, greenGain, blueGain, curveTable);
    }

    /**
     * These observer callbacks are ignored; only curvesChanged and RGBGainChanged change the
     * tables.
     */
    public void reducedCurvesChanged(char[] curvesTable) {
    }

    public void curvesSettingFinished(boolean byUser) {
    }

    public void curvesPointsChanged(int[][] pointsTable) {
    }

    public int[][] getLastCurvesPoint() {
        return null;
    }

    /**
     * The new gains are applied on top of the last stored curve.
     */
    public void RGBGainChanged(int r, int g, int b) {
        redGain = r;
        greenGain = g;
        blueGain = b;

        buildLookupTables(redGain, greenGain, blueGain, curveTable);
    }

    private void buildLookupTables(int red, int green, int blue, char[] table) {
        int i;

        // Claims the same flag as getDecodeImage, so a rebuild waits for releaseDecode, and no
        // decode starts until this rebuild releases the flag.
        synchronized (lockMonitor) {
            while (decoding == true) {
                lock(lockMonitor);
            }

            decoding = true;
        }
        curvesActive = false;

        for (i = 0; i < 256; i++) {
            // Each entry is the curve value plus the channel gain, clamped to 0..255; for example
            // curve 200 with red gain 80 gives 280, which is stored as 255, and curve 10 with gain
            // -30 gives 0.
            redMap[i] = greenMap[i] = blueMap[i] = table[i];

            redMap[i] += red;

            if (redMap[i] > 255) {
                redMap[i] = 255;
            }

            if (redMap[i] < 0) {
                redMap[i] = 0;
            }

            greenMap[i] += green;

            if (greenMap[i] > 255) {
                greenMap[i] = 255;
            }

            if (greenMap[i] < 0) {
                greenMap[i] = 0;
            }

            blueMap[i] += blue;

            if (blueMap[i] > 255) {
                blueMap[i] = 255;
            }

            if (blueMap[i] < 0) {
                blueMap[i] = 0;
            }

            // Any entry that differs from its index turns curves on; an identity curve with all
            // gains at 0 leaves them off.
            if (redMap[i] != i || greenMap[i] != i || blueMap[i] != i) {
                curvesActive = true;
            }
        }

        // Makes the next updateImageRect return false after the tables change.
        imageUpdated = false;
        releaseDecode();
    }

    public static void lock(Object monitor) {
        synchronized (monitor) {
            try {
                // Callers already hold the monitor, and synchronized is reentrant, so wait
                // releases it while sleeping; an interrupt is only logged, so callers recheck
                // their condition in a loop.
                monitor.wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(CImageCenter.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public static void unlock(Object monitor) {
        synchronized (monitor) {
            // Wakes every waiter; each one rechecks the decoding flag under the monitor, so only
            // one proceeds.
            monitor.notifyAll();
        }
    }
}
