package twslaunch.jclient.login;

/**
 * What a login window holds: the user name entered and whether a paper trading session is asked
 * for.
 */
public class LoginModel {

    private volatile String userName;
    private volatile boolean paperTrading;

    public LoginModel( String userName, boolean paperTrading) {
        this.userName = userName == null ? "" : userName;
        this.paperTrading = paperTrading;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName( String userName) {
        this.userName = userName == null ? "" : userName;
    }

    public boolean isPaperTrading() {
        return paperTrading;
    }

    public void setPaperTrading( boolean paperTrading) {
        this.paperTrading = paperTrading;
    }
}
