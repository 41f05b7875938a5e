/*
 * Wait dialog over the main frame that shows a running task's progress. setMessage records the
 * text and triggers a ThrottledRunner, whose task moves to the event thread with invokeLater and
 * there sets progress and title and, when the message changed, repacks. The first constructor
 * reads a ProgressUpdate; the second reads a ProgressTracker, formats its message from a Tag, and
 * posts a task to the client's queue that calls done on the tracker. stopRefresh cancels pending
 * updates before hiding.
 */
package veldaren;

import feature.configure.panels.generic.IndexWaitDialog;

import javax.swing.SwingUtilities;

import jutils.thread.ThrottledRunner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.tag.Tag;

public class HourglassDialog extends IndexWaitDialog {
    private static Logger logger = LogManager.getLogger(HourglassDialog.class);
    /**
     * Written from any thread and read on the event thread, hence volatile.
     */
    private volatile String message;
    /**
     * Set by setMessage on a new message and cleared after a repack, so the dialog is repacked
     * only when the message changes.
     */
    private volatile boolean needsRefresh;
    private ThrottledRunner throttledUpdate;

    public HourglassDialog(ProgressUpdate update, ActionBase panel) {
        super(getClient().getMainFrame(), panel);
        this.throttledUpdate = ThrottledRunner.create(100, () -> {
            this.scheduleRefresh(update);
        });
    }

    public HourglassDialog(ProgressTracker observer, ActionBase panel, Tag smartTag, String s) {
        super(getClient().getMainFrame(), panel);
        this.throttledUpdate = ThrottledRunner.create(100, () -> {
            this.postUpdate(observer, smartTag);
        });
        this.setMessage(s);
        getClient().getTaskQueue().post(() -> {
            finish(observer);
        });
    }

    public void setMessage(String message) {
        // The |= keeps an earlier pending change marked until a repack clears it; the comparison
        // is by reference.
        this.needsRefresh |= this.message != message;
        this.message = message;
        this.throttledUpdate.trigger();
    }

    @Override
    public void startRefresh() {
        logger.debug("Show hourglass dialog");
        super.startRefresh();
    }

    @Override
    public void stopRefresh() {
        logger.debug("Hide hourglass dialog");
        // Cancelling first keeps a pending throttled update from running after the dialog is
        // hidden.
        this.throttledUpdate.cancel();
        super.stopRefresh();
    }

    private static void finish(ProgressTracker observer) {
        observer.done();
    }

    private void postUpdate(ProgressTracker observer, Tag smartTag) {
        SwingUtilities.invokeLater(() -> {
            this.applyProgress(observer, smartTag);
        });
    }

    private void applyProgress(ProgressTracker observer, Tag smartTag) {
        int flag = ModernDialog.getLayoutFlag();
        int state;
        if (flag != 0 && observer == null) {
            state = this.needsRefresh ? 1 : 0;
        } else {
            int count = observer.getTotal();
            int index = observer.getCompleted();
            int percent = count;
            if (flag != 0) {
                // Example: 5 of 20 done gives 5 * 100 / 20 = 25; a total of zero or less shows 1.
                percent = percent > 0 ? index * 100 / count : 1;
            }

            this.setProgress(percent);
            // setMessage also triggers the throttled runner again, so another pass follows until
            // stopRefresh cancels it once completed reaches the total.
            this.setMessage(smartTag.format(new String[]{Integer.toString(index), Integer.toString(count)}));
            this.setTitleText(this.message);
            state = count;
            if (flag != 0) {
                if (count <= index) {
                    this.stopRefresh();
                }
                state = this.needsRefresh ? 1 : 0;
            }
        }

        if (flag != 0) {
            if (state == 0) {
                return;
            }
            // Repacks only with a pending message change and when the dialog is not aborted.
            state = this.isAborted() ? 1 : 0;
        }

        if (state != 0) {
            return;
        }

        this.pack();
        this.needsRefresh = false;
    }

    private void scheduleRefresh(ProgressUpdate progress) {
        SwingUtilities.invokeLater(() -> {
            this.applyRefresh(progress);
        });
    }

    private void applyRefresh(ProgressUpdate progress) {
        int flag = ModernDialog.getLayoutFlag();
        if (flag != 0) {
            if (progress != null) {
                int maxStep = progress.getTotal();
                int step = progress.getCompleted();
                // Integer percent: 3 of 8 gives 300 / 8 = 37; a total of zero or less shows 1.
                this.setProgress(maxStep > 0 ? step * 100 / maxStep : 1);
            }

            this.setTitleText(this.message);
        }

        boolean skip = this.needsRefresh;
        if (flag != 0) {
            if (!skip) {
                return;
            }
            skip = this.isAborted();
        }

        if (skip) {
            return;
        }

        this.pack();
        this.needsRefresh = false;
    }
}
