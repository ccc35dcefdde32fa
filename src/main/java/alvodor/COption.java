/*
 * Keeps the viewer's settings in the per-user Preferences node of this package. Connection fields
 * (server, port, user, password, serial, language) are read from or written to the node on each
 * call. Video, colour, network and curve options live in fields that loadOption fills from the
 * node and saveOption writes back, so setters change memory only until saveOption runs. The
 * constructor calls loadOption, so a new instance starts from the stored values. Curve control
 * points sit in a three-level array, and its user-defined tail is packed into one byte array under
 * a single key.
 */
package alvodor;

import java.util.prefs.Preferences;

public class COption {

    private boolean enableRefresh;
    private int refreshTimeInterval;
    private int videoQuality;
    private int videoTolerance;
    public boolean m_bAutoHide;
    public boolean m_bShowCursor;
    public String m_sPass;

    private boolean grayMode;
    private int redGain, greenGain, blueGain;
    private int curveIndex;
    private int networkType;

    /**
     * Every key-backed accessor goes through this node. It is public, so any code holding an
     * instance can reach it.
     */
    public Preferences m_pref;

    public COption() {
    	this.m_pref = Preferences.userNodeForPackage(COption.class);
    	// This flag is set here only; loadOption and saveOption neither read nor write it.
    	this.m_bShowCursor = true;
        loadOption();        
    }

    public int getLanguage() {
    	// Returns -1 when no Language key has been written.
    	return m_pref.getInt("Language", -1);    	
    }
    
    public String getSN() {
    	// An empty string comes back when no serial has been stored.
    	return m_pref.get("SN_B020_U16_19_IP", "");    	
    }

    public void putSN(String data) {
    	m_pref.put("SN_B020_U16_19_IP", data);
    }
    
    public String getUsername() {
    	return m_pref.get("User", "");    	
    }

    public void putUsername(String data) {
    	m_pref.put("User", data);
    }
    
    public void saveServer(String data) {
        m_pref.put("Server", data);
    }

    public String loadServer() {
        return m_pref.get("Server", "");
    }
    
    public void savePort(String data) {
        m_pref.put("Port", data);
    }

    public String loadPort() {
        // The port is kept as text with the default "9000", and no numeric check is made on save
        // or load.
        return m_pref.get("Port", "9000");
    }
    
    public String getPassword() {
    	return m_pref.get("Pass", "");    	
    }

    public void putPassword(String data) {
    	m_pref.put("Pass", data);
    }

    public boolean getSavePassword() {
    	// Defaults to true when the key has never been written.
    	return m_pref.getBoolean("SavePass", true);
    }

    public void putSavePassword(boolean data) {
    	m_pref.putBoolean("SavePass", data);    	
    }
    
    public void loadOption() {
        // Defaults are assigned first so that each getInt/getBoolean below can pass the field as
        // its fallback; a key missing from the node leaves the default in place.
        enableRefresh = false;
        refreshTimeInterval = 2;
        videoQuality = 5;
        videoTolerance = 3;
        blueGain = 0;
        greenGain = 0;
        redGain = 0;
        curveIndex = 0;
        networkType = 3;
        m_ColorDepthEnable = false;
        m_ColorDepthValue = 0;
        m_transparency = 0;

        enableRefresh = m_pref.getBoolean("EnableRefresh", enableRefresh);
        refreshTimeInterval = m_pref.getInt("RefreshTimeInterval", refreshTimeInterval);
        videoQuality = m_pref.getInt("VideoQuality", videoQuality);
        videoTolerance = m_pref.getInt("VideoTolerance", videoTolerance);

        byte[] points = null;

        // Decoding starts at the first user-defined curve and walks col, then row, then curve, in
        // the same order saveOption writes.
        int i = curve_userdefindex;

        int j = 0, row = 0, col = 0;

        // Null when nothing was ever saved, in which case the built-in curve table stays
        // unchanged.
        points = m_pref.getByteArray("points", null);

        int value;

        // user-defined curves are stored as consecutive big-endian shorts
        if (points != null) {
            for (j = 0; j < points.length; j += 2) {
                // The (short) cast sign-extends each 16-bit value, so a stored -1 placeholder
                // comes back as -1 and not 65535.
                value = (short) CTools.getShortBig(points, j);

                curveData[i][row][col] = value;

                col++;
                // Each curve has 17 points of 2 values, so 34 shorts (68 bytes) fill one curve
                // before i moves to the next.
                if (col >= curveData[i][row].length) {
                    col = 0;
                    row++;
                }

                if (row >= curveData[i].length) {
                    col = 0;
                    row = 0;
                    i++;
                }
            }
        }

        // grayMode is not reset above, so a missing key leaves whatever value the field already
        // holds (false on a new instance).
        grayMode = m_pref.getBoolean("GrayScale", grayMode);
        redGain = m_pref.getInt("RedGain", redGain);
        greenGain = m_pref.getInt("GreenGain", greenGain);
        blueGain = m_pref.getInt("BlueGain", blueGain);
        curveIndex = m_pref.getInt("CurveIndex", curveIndex);
        networkType = m_pref.getInt("NetworkType", networkType);
        m_ColorDepthEnable = m_pref.getBoolean("ColorDepthEnable", m_ColorDepthEnable);
        m_ColorDepthValue = m_pref.getInt("ColorDepthValue", m_ColorDepthValue);
        m_transparency = m_pref.getInt("Transparency", m_transparency);
    }

    public void saveOption() {
        m_pref.putBoolean("EnableRefresh", enableRefresh);
        m_pref.putInt("RefreshTimeInterval", refreshTimeInterval);
        m_pref.putInt("VideoQuality", videoQuality);
        m_pref.putInt("VideoTolerance", videoTolerance);

        // Reads a deep copy from getCurveData; the local hides the field, but the values are the
        // same.
        int[][][] curveData = getCurveData();

        int i = curve_userdefindex;
        int j = 0, row = 0, col = 0;
        // Multiplication binds tighter than the shift: 5 × 17 × 2 = 170 shorts, and << 1 makes 340
        // bytes. Five curves are exactly indices 11 through 15, the last ones in the table.
        byte[] points = new byte[5 * curveData[0].length * curveData[0][0].length << 1];

        int value;

        // The loop ends just as i would step past the last curve, so no index beyond the table is
        // read.
        for (j = 0; j < points.length; j += 2) {
            value = curveData[i][row][col];

            CTools.putShortBig(points, j, value);

            col++;
            if (col >= curveData[i][row].length) {
                col = 0;
                row++;
            }

            if (row >= curveData[i].length) {
                col = 0;
                row = 0;
                i++;
            }
        }

        // All five user curves are written each time, including any that are still the built-in
        // defaults.
        m_pref.putByteArray("points", points);

        m_pref.putBoolean("GrayScale", grayMode);
        m_pref.putInt("RedGain", redGain);
        m_pref.putInt("GreenGain", greenGain);
        m_pref.putInt("BlueGain", blueGain);
        m_pref.putInt("CurveIndex", curveIndex);
        m_pref.putInt("NetworkType", networkType);
        m_pref.putBoolean("ColorDepthEnable", m_ColorDepthEnable);
        m_pref.putInt("ColorDepthValue", m_ColorDepthValue);
        m_pref.putInt("Transparency", m_transparency);
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int newVal) {
        videoQuality = newVal;
    }

    public int getVideoTolerance() {
        return videoTolerance;
    }

    public void setVideoTolerance(int newVal) {
        videoTolerance = newVal;
    }

    public boolean getEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean newVal) {
        enableRefresh = newVal;
    }

    public int getRefreshTimeInterval() {
        return refreshTimeInterval;
    }

    public void setRefreshTimeInterval(int newVal) {
        refreshTimeInterval = newVal;
    }

    public int getBlueGain() {
        return blueGain;
    }

    public void setBlueGain(int newVal) {
        blueGain = newVal;
    }

    public int getGreenGain() {
        return greenGain;
    }

    public void setGreenGain(int newVal) {
        greenGain = newVal;
    }

    public int getRedGain() {
        return redGain;
    }

    public void setRedGain(int newVal) {
        redGain = newVal;
    }

    public int getCurveIndex() {
        return curveIndex;
    }

    public void setCurveIndex(int newVal) {
        curveIndex = newVal;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int newVal) {
        networkType = newVal;
    }

    /**
     * Makes a deep copy that allocates fresh inner arrays in to, so the two structures share no
     * rows afterwards. to must be at least as long as from at the outer level, or the assignment
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void copyCurveData(int[][][] from, int[][][] to) {
        for (int i = 0; i < from.length; i++) {
            to[i] = new int[from[i].length][];
            for (int j = 0; j < from[i].length; j++) {
                to[i][j] = new int[from[i][j].length];
                System.arraycopy(from[i][j], 0, to[i][j], 0, from[i][j].length);
            }
        }
    }

    public int[][][] getCurveData() {
        // Returns a fresh deep copy, so a caller can edit it without touching the stored curves
        // until it calls setCurveData.
        int curveData[][][] = new int[this.curveData.length][][];
        copyCurveData(this.curveData, curveData);

        return curveData;
    }

    public void setCurveData(int[][][] curveData) {
        // Replaces the rows with copies in memory only; the user curves reach the preferences only
        // through saveOption.
        copyCurveData(curveData, this.curveData);        
    }

    public boolean getGrayMode() {
        return grayMode;
    }

    public void setGrayMode(boolean newVal) {
        grayMode = newVal;
    }

    public boolean isColorDepthEnable() {
        return m_ColorDepthEnable;
    }

    public void setColorDepthEnable(boolean colorDepthEnable) {
        m_ColorDepthEnable = colorDepthEnable;
    }

    public int getColorDepthValue() {
        return m_ColorDepthValue;
    }

    public void setColorDepthValue(int colorDepthValue) {
        m_ColorDepthValue = colorDepthValue;
    }

    public int getTransparencyValue() {
        return m_transparency;
    }

    public void setTransparencyValue(int transparency) {
        m_transparency = transparency;
    }

    /**
     * This is the first curve index that loadOption and saveOption persist. Curves below it are
     * rebuilt from the initializer on every construction.
     */
    public final static int curve_userdefindex = 11;
    /**
     * These three fields are public as well as having accessors, and loadOption and saveOption
     * persist them with the other options.
     */
    public boolean m_ColorDepthEnable;
    public int m_ColorDepthValue;
    public int m_transparency;

    // control points of each curve; the curves from curve_userdefindex on are user-defined and persisted
    private int curveData[][][] = {
            {{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
            , {{0, 0}, {-1, 0}, {-1, 3}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {133, 106}, {-1, 108}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {218, 255}, {-1, 255}, {-1, 254}}
            , {{-1, 1}, {-1, 2}, {29, 2}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {133, 106}, {-1, 108}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {228, 255}, {-1, 255}, {-1, 254}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {142, 100}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {224, 255}, {-1, 255}, {-1, 254}}
            , {{-1, 0}, {-1, 0}, {24, 0}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {142, 100}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {229, 255}, {-1, 255}, {-1, 254}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {147, 96}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {224, 255}, {-1, 255}, {-1, 254}}
            , {{-1, 2}, {20, 0}, {-1, 1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {147, 96}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, 255}, {235, 255}, {-1, 254}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {152, 91}, {-1, -1}, {-1, -1}, {210, 255}, {-1, 255}, {-1, 255}, {-1, 254}}
            , {{-1, 0}, {15, 1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {152, 91}, {-1, -1}, {-1, -1}, {-1, 255}, {-1, 255}, {240, 255}, {-1, 254}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {156, 86}, {-1, -1}, {-1, -1}, {204, 254}, {-1, 255}, {-1, 255}, {-1, 254}}
            , {{-1, 0}, {10, 0}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {156, 86}, {-1, -1}, {-1, -1}, {-1, 255}, {-1, 255}, {245, 255}, {-1, 254}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
            , {{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
    };

};
