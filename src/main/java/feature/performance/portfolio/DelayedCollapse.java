/*
 * Runnable that collapses a performance window's positions page, skipping it when
 * ComponentFlags.flags() is non-null and the window has already been destroyed.
 */
package feature.performance.portfolio;

class DelayedCollapse implements Runnable {

    DelayedCollapse(PerformanceWindow _window) {
        window = _window;
    }

    @Override
    public void run() {
        if (ComponentFlags.flags() != null) {
            if (window.isDisposed()) {
                return;
            }
        }
        window.collapsePositions();
    }

    private final PerformanceWindow window;

}
