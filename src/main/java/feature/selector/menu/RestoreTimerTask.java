package feature.selector.menu;

/**
 * Runs when the restore timer fires after a popup closed: the manager stops restoring and starts
 * the work queued meanwhile.
 */
class RestoreTimerTask implements Runnable {
    final MenuManager owner;

    RestoreTimerTask(MenuManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setRestoring(false);
    }
}
