package twslaunch.jclient.login;

/**
 * The login configuration of a desktop login, which also knows whether the current logon is a
 * retry after a failed one.
 */
public class IbLoginConfig extends LoginConfig {

    private volatile boolean logonRetry;

    public IbLoginConfig( String userName, String serverHost) {
        super( userName, serverHost);
    }

    public boolean isLogonRetry() {
        return logonRetry;
    }

    public void setLogonRetry( boolean logonRetry) {
        this.logonRetry = logonRetry;
    }
}
