package feature.desktop;

/**
 * A window that decides for itself what happens when the user asks to close it.
 */
public interface WindowHandler {
    void onCloseRequested();
}
