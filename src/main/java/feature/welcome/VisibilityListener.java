package feature.welcome;

/**
 * Told once the welcome screen is gone and the main window has become visible; work that needs a
 * shown client registers one of these.
 */
public interface VisibilityListener {

    /** Called when the main window is visible. */
    void onVisible();
}
