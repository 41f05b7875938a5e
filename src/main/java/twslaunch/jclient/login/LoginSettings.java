package twslaunch.jclient.login;

import twslaunch.jconnection.ConnectionConfig;

/**
 * The settings a login runs with. Subclasses answer what kind of application is logging in;
 * the flags read from the ini file and the command line are kept here.
 */
public abstract class LoginSettings extends LoginState {

    private boolean debug;
    private boolean qa;
    private boolean internal;
    private boolean uiBinding;
    private boolean onDemandSsl;
    private boolean logEncryption;
    private String passReset;
    private String cookbook;
    private String jtsPath;
    private String logPassword;
    private String logKey;

    public abstract boolean isUpdateRequired();

    public abstract boolean isReadOnly();

    public abstract String getVersion();

    public abstract boolean isFixEnabled();

    public abstract boolean isPaperMode();

    public abstract boolean isStayLoggedIn();

    public abstract boolean isRestrictedLogin();

    public abstract boolean isSharedLogin();

    public abstract boolean isLauncherMode();

    public abstract boolean isAutoLogin();

    public abstract boolean isTradingAllowed();

    public abstract boolean isApiOnly();

    public abstract boolean isGateway();

    public abstract String getDefaultUser();

    public abstract Boolean isSecureLogin();

    /** The server configuration the login uses. */
    public abstract ConnectionConfig getConnectionConfig();

    public abstract void setConnectionConfig( ConnectionConfig config);

    /** The login of the running session, or null when none. */
    public static LoginInfo loginInfo() {
        return LoginSession.current();
    }

    /** A session can start when no login is in progress or done. */
    public boolean canStartSession() {
        return isLoggedOut();
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public void setDebug( boolean debug) {
        this.debug = debug;
    }

    public boolean isQa() {
        return qa;
    }

    public void setQa( boolean qa) {
        this.qa = qa;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal( boolean internal) {
        this.internal = internal;
    }

    public boolean isUiBinding() {
        return uiBinding;
    }

    public void setUiBinding( boolean uiBinding) {
        this.uiBinding = uiBinding;
    }

    public boolean isOnDemandSsl() {
        return onDemandSsl;
    }

    public void setOnDemandSsl( boolean onDemandSsl) {
        this.onDemandSsl = onDemandSsl;
    }

    public String getPassReset() {
        return passReset;
    }

    public void setPassReset( String passReset) {
        this.passReset = passReset;
    }

    public String getCookbook() {
        return cookbook;
    }

    public void setCookbook( String cookbook) {
        this.cookbook = cookbook;
    }

    public String getJtsPath() {
        return jtsPath;
    }

    public void setJtsPath( String jtsPath) {
        this.jtsPath = jtsPath;
    }

    public boolean isLogEncryption() {
        return logEncryption;
    }

    /** Log files are encrypted with the given password and key when both are set. */
    public void setLogEncryption( String password, String key) {
        this.logPassword = password;
        this.logKey = key;
        this.logEncryption = password != null && !password.isEmpty() && key != null && !key.isEmpty();
    }

    public String getLogPassword() {
        return logPassword;
    }

    /** The key as the bytes the log encryption takes; null when none is set. */
    public byte[] getLogKey() {
        return logKey == null ? null : logKey.getBytes( java.nio.charset.StandardCharsets.UTF_8);
    }
}
