package feature.mainwin.intro;

import javax.swing.SwingUtilities;

/**
 * Keeps the intro of the main window in step with what the user has seen: once the intro is
 * allowed, its sidecar is docked on the active main window.
 */
public final class IntroManager {

    private IntroManager() {
    }

    /** Checks again, on the event thread, whether the intro may show, and docks it if so. */
    public static void refresh() {
        SwingUtilities.invokeLater(() -> {
            if (IntroSidecar.isAllowed()) {
                IntroSidecar.showIntroSidecar();
            }
        });
    }
}
