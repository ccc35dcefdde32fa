package alvodor;

/**
 *  OSD Profile for CL5708i_TR
 */

public class CiCardOSDProfile {

    /**
     * The getters' switch statements read this, and only the value 1 has a case.
     */
    public static final int GENERIC_MODEL_ID = 1;
    
    public static final boolean _GENERIC_MODEL_VERSION_ = true;

    // For : CS1708i_TR    
    public static final String GENERIC_MODEL_NAME_CS1708i_TR   = "B022-U%02d-IP";
    public static final String CLIENT_SOFTWARE_VERSION_CS1708_TR = "1.1.101";
    
    // For : CL5708i_TR
    public static final String GENERIC_MODEL_NAME_CL5708i_TR   = "B020-U%02d-19-IP";
    public static final String CLIENT_SOFTWARE_VERSION_CL5708i_TR  = "1.2.111";
	
	public static final String ATEN_MODEL_COPYRIGHT = "Copyright \u00A9 2016 Example Devices Co., Ltd.";
	public static final String GENERIC_MODEL_COPYRIGHT = "<HTML>" + 
														 "Copyright \u00A9 2016 Sample Brand. All rights reserved." + 
														 "<BR> All trademarks are the property of their respective owners." +
														 "</HTML>";

	public OSD_PROF OSDProfCfg = new OSD_PROF();
	public OSD_PROF OSDProfCfg2 = new OSD_PROF();
	
	public byte ModelString;
	public char[] sVersion = new char[6];
	public String strVersion = "";
	
	public byte[] portNo = new byte[16];
	public byte userID;
	public byte[] Power = new byte[32];
	public byte[] QuickView = new byte[32];
	public byte[] QuickView2 = new byte[32];
	public byte[] PortSetCfg = new byte[64];
	public byte[] PortSetCfg2 = new byte[64];
	/**
	 * Each access table is 64×64 bytes, 4096 bytes apiece.
	 */
	public byte[][] Access = new byte[64][64];
	public byte[][] Access2 = new byte[64][64];
	public byte[] currentUserAccess = new byte[64];
	/**
	 * All 256 names start as null until something assigns them.
	 */
	public String[][] PortName = new String[16][16];
	
	public byte ISOSDEnable = 1;
	public byte ISAutoScan = 1;
	public byte ISUpgrading = 1;
	public byte ISUserListRestting = 1;
	public byte ISArrayMode = 0;
	public byte ISArrayMaster = 0;
	public byte NumArrayPanel = 3;
	public byte ArrayPlay = 1;
	public byte RatioArrayPanel = 0;
	public byte ISSkipMode = 0;
	public byte KbLangID = 0;
	public byte beepEnb = 0;
	
	/**
	 * (byte)0xff is -1 in Java's signed byte type.
	 */
	public byte m_nCurrentStation = (byte)0xff;
	public byte m_nCurrentPort = (byte)0xff;
	public byte m_nCurrentField = 0;
	public byte m_nOldScanMode = 1;
	public byte m_nCurrentPanel = 0;
		
	public boolean m_bMsg4AOk = false;
	public boolean m_bMsg47Ok = false;
	public boolean m_bMsg3AOk = false;
	public boolean m_bMsg4DOk = false;
	public boolean m_bMsg44Ok = false;
	public boolean m_bMsg41Ok = false;	

    public static String getModelName() {
        String model = CiCardOSDProfile.GENERIC_MODEL_NAME_CL5708i_TR;

        if (_GENERIC_MODEL_VERSION_) {
            switch (GENERIC_MODEL_ID) {
                case 1:
                    model = CiCardOSDProfile.GENERIC_MODEL_NAME_CL5708i_TR;
                    break;
            }
        }
        return model;
    }

    public static String getClientVersion() {
        String version = CiCardOSDProfile.CLIENT_SOFTWARE_VERSION_CL5708i_TR;

        if (_GENERIC_MODEL_VERSION_) {
            switch (GENERIC_MODEL_ID) {
                case 1:
                    version = CiCardOSDProfile.CLIENT_SOFTWARE_VERSION_CL5708i_TR;
                    break;
            }
        }

        return version;
    }
    
    /**
     * The <HTML> prefix makes Swing components render the line break tag when the text is set on
     * them.
     */
    public static String getModelCopyright() {
        String copyright = CiCardOSDProfile.GENERIC_MODEL_COPYRIGHT;

        if (_GENERIC_MODEL_VERSION_) {
            switch (GENERIC_MODEL_ID) {
                case 1:
                    copyright = CiCardOSDProfile.GENERIC_MODEL_COPYRIGHT;
                    break;
            }
        }

        return copyright;
    }    
    
}
