package twslaunch.jclient;

/**
 * Which look the login windows have: the modern one unless the system property ui.modern is
 * set to false.
 */
public final class UiMode {

    private UiMode() {
    }

    public static boolean isModern() {
        return Boolean.parseBoolean( System.getProperty( "ui.modern", "true"));
    }
}
