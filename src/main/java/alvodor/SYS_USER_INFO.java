package alvodor;

/**
 * One user of the device. The user's port access is kept by CRFB under the user's index.
 */
public class SYS_USER_INFO {

    public int userRights;
    public String userName;
    public String description;
    public String password;
    public String reserved;

    public SYS_USER_INFO(int userRights, String userName, String description, String password, String reserved) {
        this.userRights = userRights;
        this.userName = userName;
        this.description = description;
        this.password = password;
        this.reserved = reserved;
    }
}
