package feature.group;

/**
 * Runs after the windows of a group were restored: the state events they raised have been
 * delivered, so the manager handles window state changes again.
 */
class GroupRestoredTask implements Runnable {

    final WindowGroupManager manager;

    GroupRestoredTask(WindowGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        WindowGroupManager.setBusy(manager, false);
    }
}
