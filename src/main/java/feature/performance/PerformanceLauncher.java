package feature.performance;

import jclient.ClientContext;

/**
 * Opens the performance details window of a session for what is selected in its active window.
 */
public class PerformanceLauncher {
    private final ClientContext session;

    public PerformanceLauncher(ClientContext session) {
        this.session = session;
    }

    /** Opens the performance details window. */
    public void open() {
        java.awt.Window active = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        ShowPerformanceDetailsAction.open(session, active);
    }
}
