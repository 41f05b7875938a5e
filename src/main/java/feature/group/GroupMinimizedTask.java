package feature.group;

/**
 * Runs after the windows of a group were iconified: the state events they raised have been
 * delivered, so the manager handles window state changes again.
 */
class GroupMinimizedTask implements Runnable {

    final WindowGroupManager manager;

    GroupMinimizedTask(WindowGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        WindowGroupManager.setBusy(manager, false);
    }
}
