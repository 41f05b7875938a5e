package feature.awaypta;

/**
 * Shows the away PTA window and brings it to the front, once the current event has been handled.
 */
final class ShowWindowTask implements Runnable {

    final AwayPtaManager manager;

    ShowWindowTask(AwayPtaManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.bringToFront();
    }
}
