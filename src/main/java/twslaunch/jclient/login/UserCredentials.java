/*
 * Holds a user name, with null turned into "", and a password as a char array. setPassword() and
 * clearPassword() zero the old array before replacing it.
 */
package twslaunch.jclient.login;

/**
 * A user name and password. The password is kept as characters so it can be cleared.
 */
public class UserCredentials {

    private String userName;
    private char[] password;

    public UserCredentials( String userName, String password) {
        this.userName = userName == null ? "" : userName;
        this.password = password == null ? new char[0] : password.toCharArray();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName( String userName) {
        this.userName = userName == null ? "" : userName;
    }

    /**
     * Builds a new String from the array on each call; after clearPassword() the result is empty.
     */
    public String getPassword() {
        return new String( password);
    }

    public void setPassword( String password) {
        clearPassword();
        this.password = password == null ? new char[0] : password.toCharArray();
    }

    /** Overwrites the password characters. */
    public void clearPassword() {
        java.util.Arrays.fill( password, '\0');
        password = new char[0];
    }

    /**
     * Only the user name is checked: a blank name such as "  " counts as empty even when a
     * password is set.
     */
    public boolean isEmpty() {
        return userName.trim().isEmpty();
    }

    @Override
    public String toString() {
        return "user=" + userName;
    }
}
