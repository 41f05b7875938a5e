package veldaren.sidecar;

/**
 * Brings a visible sidecar to the front and gives it the focus.
 */
class FocusTask implements Runnable {
    private final SidecarDialog sidecar;

    FocusTask(SidecarDialog sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void run() {
        if (!sidecar.isVisible()) {
            return;
        }
        sidecar.toFront();
        sidecar.requestFocus();
    }
}
