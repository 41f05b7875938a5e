package qmor.orders;

import javax.swing.SwingUtilities;

/**
 * Handle of a long running piece of work shown to the user: the work reports its progress and its
 * end through it, the user may cancel it. The hooks run on the event thread, so subclasses can
 * update the screen from them; after the task finished or was cancelled, later reports are
 * dropped.
 */
public abstract class ProgressTask {
    private volatile double progress;
    private volatile boolean finished;
    private volatile boolean cancelled;

    protected ProgressTask() {
    }

    /** Called once when the work is complete. */
    protected abstract void onFinish();

    /** Called once when the task is cancelled before the work completed. */
    protected abstract void onCancel();

    /** Called with each new progress value, from 0 to 1. */
    public abstract void onProgress(double progress);

    /** Reports the progress of the work, clamped to 0..1. */
    public final void setProgress(double value) {
        if (isDone()) {
            return;
        }
        final double clamped = Double.isNaN(value) ? 0 : Math.max(0, Math.min(1, value));
        progress = clamped;
        runOnEdt(() -> {
            if (!cancelled) {
                onProgress(clamped);
            }
        });
    }

    /** Reports that the work is complete. */
    public final void finish() {
        synchronized (this) {
            if (isDone()) {
                return;
            }
            finished = true;
            progress = 1;
        }
        runOnEdt(this::onFinish);
    }

    /** Cancels the task; without effect once it finished. */
    public final void cancel() {
        synchronized (this) {
            if (isDone()) {
                return;
            }
            cancelled = true;
        }
        runOnEdt(this::onCancel);
    }

    public final double getProgress() {
        return progress;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** Whether the task finished or was cancelled. */
    public final boolean isDone() {
        return finished || cancelled;
    }

    private static void runOnEdt(Runnable hook) {
        if (SwingUtilities.isEventDispatchThread()) {
            hook.run();
        } else {
            SwingUtilities.invokeLater(hook);
        }
    }
}
