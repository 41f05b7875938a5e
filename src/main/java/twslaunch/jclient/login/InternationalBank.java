package twslaunch.jclient.login;

/**
 * The regional entity a login belongs to; DEFAULT when the login does not name one.
 */
public enum InternationalBank {
    DEFAULT;
}
