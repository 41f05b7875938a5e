package feature.welcome;

/**
 * Told once the client has finished starting up and the welcome screen is done.
 */
@FunctionalInterface
public interface StartupListener {

    /** Called when startup is complete. */
    void onStartupComplete();
}
