package trader.workspace.predefined.bundle;

/**
 * Follows the loading of a preview window's bundles. When they are ready, the window shows its
 * content; when loading fails, the window shows its content too, with whatever was loaded.
 */
class BundleLoader {
    private final BundlePreviewWindow window;
    private WorkspaceBundleState state = WorkspaceBundleState.LOADING;

    BundleLoader(BundlePreviewWindow window, WorkspaceBundleState initial) {
        this.window = window;
        if (initial != null) {
            this.state = initial;
        }
    }

    synchronized WorkspaceBundleState getState() {
        return state;
    }

    /** Moves to the state; leaving LOADING shows the window's content on the event thread. */
    void setState(WorkspaceBundleState newState) {
        boolean show;
        synchronized (this) {
            show = state == WorkspaceBundleState.LOADING && newState != WorkspaceBundleState.LOADING;
            state = newState;
        }
        if (show) {
            javax.swing.SwingUtilities.invokeLater(() -> BundlePreviewWindow.displayOf(window));
        }
    }
}
