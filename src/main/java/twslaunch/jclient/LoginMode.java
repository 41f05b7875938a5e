package twslaunch.jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A login mode a launcher asks for before the login, such as a preselected account type. While it
 * is enabled the login window marks the choice it set; after the login, {@link #apply()} runs the
 * registered actions once and ends the mode.
 */
public final class LoginMode {

    /** System property that turns the mode on at startup. */
    public static final String PROPERTY = "login.mode";

    private static final List<Runnable> ACTIONS = new CopyOnWriteArrayList<>();
    private static volatile boolean enabled = Boolean.getBoolean( PROPERTY);

    private LoginMode() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled( boolean on) {
        enabled = on;
    }

    /** Adds an action to run when the mode is applied after the login. */
    public static void addAction( Runnable action) {
        ACTIONS.add( action);
    }

    /** Runs the actions and ends the mode. */
    public static void apply() {
        if ( !enabled) {
            return;
        }
        enabled = false;
        for ( Runnable action : ACTIONS) {
            action.run();
        }
        ACTIONS.clear();
    }
}
