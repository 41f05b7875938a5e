package veldaren.sidecar;

import java.util.ArrayList;
import java.util.List;

/**
 * The sidecar's deferred follow ups: runs the tasks queued on it, then brings a visible sidecar to
 * the front and gives it the focus.
 */
class FocusTask implements Runnable {
    private final SidecarDialog sidecar;

    FocusTask(SidecarDialog sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void run() {
        // The queue is emptied before its tasks run, so each runs once and a task may queue another.
        @SuppressWarnings("unchecked")
        final List<Runnable> queued = SidecarDialog.getPendingTasks(sidecar);
        final List<Runnable> tasks = new ArrayList<>(queued);
        queued.clear();
        tasks.forEach(Runnable::run);
        if (!sidecar.isVisible()) {
            return;
        }
        sidecar.toFront();
        sidecar.requestFocus();
    }
}
