package feature.awaypta;

/**
 * Reloads the window's rows after an execution changed.
 */
final class RefreshRunnable implements Runnable {

    final AwayPtaWindow window;

    RefreshRunnable(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.reload();
        window.updateEnterButton();
    }
}
