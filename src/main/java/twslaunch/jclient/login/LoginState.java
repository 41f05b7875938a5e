package twslaunch.jclient.login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login progress of a session, and the product name and settings shown with it.
 * update() tells the registered listeners that the name or the settings changed.
 */
public class LoginState {

    /** Steps of a login. */
    public enum Phase { LOGGED_OUT, CONNECTING, AUTHENTICATING, LOGGED_IN }

    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private static volatile String productName = "";
    private static volatile boolean productNameFixed;
    private static volatile LoginSettings currentSettings;

    private volatile Phase phase = Phase.LOGGED_OUT;

    public Phase getPhase() {
        return phase;
    }

    public void setPhase( Phase phase) {
        this.phase = phase == null ? Phase.LOGGED_OUT : phase;
    }

    public boolean isLoggedOut() {
        return phase == Phase.LOGGED_OUT;
    }

    public boolean isLoggedIn() {
        return phase == Phase.LOGGED_IN;
    }

    /** True for a state that is non-null and logged in. */
    public static boolean isLoggedIn( LoginState state) {
        return state != null && state.isLoggedIn();
    }

    /**
     * Sets the product name shown with the login. Once set with fixed true, later calls without
     * fixed do not change it.
     */
    public static void setProductName( String name, boolean fixed) {
        if ( productNameFixed && !fixed) {
            return;
        }
        productName = name == null ? "" : name;
        productNameFixed = fixed;
    }

    public static String getProductName() {
        return productName;
    }

    /** Keeps the settings the current login runs with and tells the listeners. */
    public static void applySettings( LoginSettings settings) {
        currentSettings = settings;
        update();
    }

    public static LoginSettings getCurrentSettings() {
        return currentSettings;
    }

    public static void addListener( Runnable listener) {
        listeners.add( listener);
    }

    public static void removeListener( Runnable listener) {
        listeners.remove( listener);
    }

    /** Tells the listeners that the product name or the settings changed. */
    public static void update() {
        for ( Runnable listener : listeners) {
            listener.run();
        }
    }
}
