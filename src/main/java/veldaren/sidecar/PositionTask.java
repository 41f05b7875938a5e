package veldaren.sidecar;

import java.awt.Window;

/**
 * Moves a window that was centred on a sidecar to its computed place, on the event thread.
 */
class PositionTask implements Runnable {
    private final SidecarDialog sidecar;
    private final Window window;
    private final int x;
    private final int y;

    PositionTask(SidecarDialog sidecar, Window window, int x, int y) {
        this.sidecar = sidecar;
        this.window = window;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        window.setLocation(x, y);
        if (sidecar.isVisible()) {
            window.toFront();
        }
    }
}
