package feature.event;

/**
 * The debounced run of a window event manager: tries to dispatch the events still pending.
 */
final class AccessMarkerB implements Runnable {
    final WindowEventManager manager;

    AccessMarkerB(WindowEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        WindowEventManager.processPendingOf(manager);
    }
}
