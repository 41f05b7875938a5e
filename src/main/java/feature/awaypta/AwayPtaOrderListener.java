package feature.awaypta;

import talrenex.OrderListener;

/**
 * Reloads the window shortly after an execution row it watches changed.
 */
class AwayPtaOrderListener implements OrderListener {
    final AwayPtaWindow window;

    AwayPtaOrderListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        twslaunch.jutils.thread.DelayedTask.schedule(1000, new RefreshRunnable(window));
    }
}
