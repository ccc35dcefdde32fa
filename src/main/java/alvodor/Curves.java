package alvodor;

/**
 * The look-up tables that CurvesGUI builds, one per channel.
 */
public class Curves {

    private char[][] m_tables;

    Curves(char[][] tables) {
        m_tables = tables;
    }

    public char[] getCurvesTable(int channel) {
        return m_tables[channel];
    }
}
