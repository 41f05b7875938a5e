package twslaunch.jclient.login;

/**
 * Credentials entered in a login window, with the data kept for an automatic restart.
 */
public class LoginCredentials extends UserCredentials {

    private String restartData;

    public LoginCredentials( String userName, String password) {
        super( userName, password);
    }

    public String getRestartData() {
        return restartData;
    }

    /** Restart data lets a restarted session log in again without the password. */
    public void setRestartData( String restartData) {
        this.restartData = restartData;
    }

    public boolean hasRestartData() {
        return restartData != null && !restartData.isEmpty();
    }
}
