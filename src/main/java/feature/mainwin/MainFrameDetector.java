package feature.mainwin;

import belvalio.WindowConfiguration;

/** Tells whether a saved window configuration is that of the main frame. */
public final class MainFrameDetector {

    /** The factory the main frame's configuration is saved under. */
    public static final String MAIN_FRAME = "MainFrame";

    private MainFrameDetector() {
    }

    /** True when the configuration was made by the main frame factory and is saved under a key. */
    public static boolean isMainFrame(WindowConfiguration configuration) {
        return configuration != null
            && MAIN_FRAME.equals(configuration.getFactory())
            && configuration.getKey() != null;
    }
}
