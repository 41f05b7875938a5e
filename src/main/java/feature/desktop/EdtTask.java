package feature.desktop;

import javax.swing.SwingUtilities;

/**
 * Run periodically off the event thread: refreshes the clear regions of a shown popup mask on the
 * event thread, so regions that moved meanwhile are cut out again.
 */
class EdtTask implements Runnable {
    final PopupMaskPanel panel;

    EdtTask(PopupMaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> {
            if (panel.isShowing()) {
                panel.refreshClipRegions();
            }
        });
    }
}
