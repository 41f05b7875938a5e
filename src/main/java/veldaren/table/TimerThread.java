package veldaren.table;

/**
 * Redraws a route tree once the pointer has rested for a moment after a tooltip query, so the
 * hover state of the row's trailing icon is drawn where the pointer is now.
 */
class TimerThread implements Runnable {

    private final RouteTree tree;

    TimerThread(RouteTree tree) {
        this.tree = tree;
    }

    @Override
    public void run() {
        tree.repaint();
    }
}
