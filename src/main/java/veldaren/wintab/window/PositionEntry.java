package veldaren.wintab.window;

import trader.common.StructureEventHandler;
import trader.tab.ActivatableContainer;

/**
 * Shows a launcher's window on the event thread: a window that would stand off the screens is
 * centered first, then it is made visible and brought to the front.
 */
class PositionEntry implements Runnable {

    private final AbstractWindowLauncher<?> launcher;
    private final ActivatableContainer window;

    PositionEntry(AbstractWindowLauncher<?> launcher, ActivatableContainer window) {
        this.launcher = launcher;
        this.window = window;
    }

    @Override
    public void run() {
        if (window == null) {
            return;
        }
        if (!StructureEventHandler.isOnScreen(window)) {
            window.setLocationRelativeTo(null);
        }
        window.setVisible(true);
        window.toFront();
        AbstractWindowLauncher.getLogger().debug("Shown window of {}", AbstractWindowLauncher.getNameOf(launcher));
    }
}
