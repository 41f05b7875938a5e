package twslaunch.jclient;

/**
 * Whether the program started without showing its windows, e.g. when a launcher starts it in the
 * background. Set from the system property startup.hidden, or by the launcher.
 */
public final class StartupMode {

    public static final String HIDDEN_PROPERTY = "startup.hidden";

    private static volatile Boolean hidden;

    private StartupMode() {
    }

    public static boolean isHidden() {
        Boolean h = hidden;
        return h != null ? h : Boolean.getBoolean( HIDDEN_PROPERTY);
    }

    public static void setHidden( boolean isHidden) {
        hidden = isHidden;
    }
}
