package twslaunch.jclient.login;

/**
 * The extra data of a single sign-on logon: its type, the user, the credential and the private
 * label of the broker.
 */
public final class OneLogonInfo {

    private final Integer type;
    private final String userName;
    private final String credential;
    private final String privateLabel;

    public OneLogonInfo( Integer type, String userName, String credential, String privateLabel) {
        this.type = type;
        this.userName = userName == null ? "" : userName;
        this.credential = credential == null ? "" : credential;
        this.privateLabel = privateLabel == null ? "" : privateLabel;
    }

    /** The logon type code, or null when none is set. */
    public Integer getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getCredential() {
        return credential;
    }

    public String getPrivateLabel() {
        return privateLabel;
    }

    @Override
    public String toString() {
        return type + "/" + userName;
    }
}
