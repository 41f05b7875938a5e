package jclient.status;

import javax.swing.JDialog;

/**
 * Queued by {@link WindowButtonBar#dismissDialog} once the dialog is hidden: minimizes the
 * grouped frames; the dialog shows again when one of them is restored.
 */
final class MinimizeFramesTask implements Runnable {
    final JDialog dialog;

    MinimizeFramesTask(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        WindowButtonBar.minimizeAllFrames(dialog);
    }
}
