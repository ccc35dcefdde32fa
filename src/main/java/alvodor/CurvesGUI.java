package alvodor;

import java.util.Vector;

/**
 * Turns the control points of a curve ({x, y} pairs, x = -1 marks an unused point) into a
 * look-up table: straight lines between the used points, flat before the first and after the
 * last, clamped to 0..the colour mode's maximum.
 */
public class CurvesGUI {

    private static final int CHANNELS = 4;

    private int[][][] m_points = new int[CHANNELS][][];
    private int m_nMaxValue = 255;
    private Curves m_curves;

    public void setCurvesPointTable(int channel, int[][] points) {
        m_points[channel] = points;
    }

    public void setColorMode(int maxValue) {
        m_nMaxValue = maxValue;
    }

    public void init(int width, int height) {
        char[][] tables = new char[CHANNELS][];
        for (int channel = 0; channel < CHANNELS; channel++) {
            if (m_points[channel] != null) {
                tables[channel] = buildTable(m_points[channel], width);
            }
        }
        m_curves = new Curves(tables);
    }

    public Curves getCurvesObject() {
        return m_curves;
    }

    private char[] buildTable(int[][] points, int width) {
        Vector used = new Vector();
        for (int i = 0; i < points.length; i++) {
            if (points[i][0] != -1) {
                used.add(points[i]);
            }
        }
        int[] first = (int[]) used.firstElement();
        int[] last = (int[]) used.lastElement();
        char[] table = new char[width];
        int segment = 0;
        for (int x = 0; x < width; x++) {
            int y;
            if (x <= first[0]) {
                y = first[1];
            } else if (x >= last[0]) {
                y = last[1];
            } else {
                while (((int[]) used.get(segment + 1))[0] < x) {
                    segment++;
                }
                int[] from = (int[]) used.get(segment);
                int[] to = (int[]) used.get(segment + 1);
                y = from[1] + Math.round((float) (to[1] - from[1]) * (x - from[0]) / (to[0] - from[0]));
            }
            table[x] = (char) Math.max(0, Math.min(m_nMaxValue, y));
        }
        return table;
    }
}
