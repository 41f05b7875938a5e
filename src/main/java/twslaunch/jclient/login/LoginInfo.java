package twslaunch.jclient.login;

/**
 * Who is logged in: user, account and whether the session's files are encrypted.
 */
public class LoginInfo {

    private final String userName;
    private final String account;
    private final boolean encrypted;

    public LoginInfo( String userName, String account, boolean encrypted) {
        this.userName = userName;
        this.account = account;
        this.encrypted = encrypted;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    /** The id of the account logged in to; for an advisor it is the master account. */
    public String getAccountId() {
        return account;
    }

    /** The advisor's own account: the master account of the login. */
    public String getAdvisorAccount() { return getMasterAccount(); }

    public String getMasterAccount() {
        return account;
    }

    /** The user's id: the name the user logged in with. */
    public String getUserId() {
        return userName;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /** The user logged in, with the account logged in to. */
    public User getUser() {
        return new User();
    }

    /** The logged-in user as seen through this login. */
    public final class User {
        public String getName() {
            return userName;
        }

        public jalrotor.def.AccountSpec getAccount() {
            return new jalrotor.def.AccountSpec( account);
        }
    }

    /** A tag for the file names of this session: the user name with unsafe characters replaced. */
    public String fileTag() {
        String base = userName == null || userName.isEmpty() ? String.valueOf( account) : userName;
        return base.toLowerCase().replaceAll( "[^a-z0-9_-]", "_");
    }

    @Override
    public String toString() {
        return userName + "/" + account;
    }
}
