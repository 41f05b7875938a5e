package feature.rss.details;

import javax.swing.SwingUtilities;

/**
 * Task a news dialog schedules to close itself after a delay. Only the first run closes it, and
 * a dialog already destroyed stays as it is.
 */
class holidaysKey implements Runnable {
    private final NewsDialog dialog;

    holidaysKey(NewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.destroyed() || !NewsDialog.getDisposeFlag(dialog).trySet(true)) {
            return;
        }
        SwingUtilities.invokeLater(dialog::dispose);
    }
}
