package feature.livetv.fx;

/**
 * Wraps a task for the FX thread, so a failing task is logged instead of reaching the FX
 * runtime.
 */
class FxRunnable implements Runnable {

    final Runnable task;

    FxRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            LiveTVFXPlayer.getLogger().error("LiveTVFXPlayer: FX task failed: " + task, e);
        }
    }
}
