package twslaunch.jclient.login;

/**
 * What a login window starts with: the remembered user, the server to contact and the session
 * options read from the ini file and the command line.
 */
public class LoginRequest extends LoginCredentials {

    private ServerAddress server;
    private boolean readOnly;
    private boolean paperTrading;
    private String locale;

    public LoginRequest( String userName, ServerAddress server) {
        super( userName, "");
        this.server = server;
    }

    public ServerAddress getServer() {
        return server;
    }

    public void setServer( ServerAddress server) {
        this.server = server;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly( boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isPaperTrading() {
        return paperTrading;
    }

    public void setPaperTrading( boolean paperTrading) {
        this.paperTrading = paperTrading;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale( String locale) {
        this.locale = locale;
    }

    @Override
    public String toString() {
        return super.toString() + " server=" + server + " readOnly=" + readOnly + " paper=" + paperTrading;
    }
}
