package feature.desktop;

import trader.common.ComponentUtils;

/**
 * Turns painting back on after the pane closed its frames, and repaints it once.
 */
final class PaintingRestoreTask implements Runnable {
    final DesktopPane pane;

    PaintingRestoreTask(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        ComponentUtils.setPaintingEnabled(true);
        pane.repaint();
    }
}
