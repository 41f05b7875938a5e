package feature.welcome;

import java.awt.Window;

/**
 * A task, which stops tracking a window once it is no longer visible.
 */
class WindowCleanupTask implements Runnable {

    WindowCleanupTask(CellValueCalculator owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void run() {
        // A window that is visible again when this runs stays tracked and keeps its listener.
        if (!window.isVisible()) {
            window.removePropertyChangeListener(Flags.visibilityListener(owner.flags));
            owner.flags.removeWindow(window);
        }
    }

    final Window window;

    final CellValueCalculator owner;

}
