package veldaren.sidecar;

/**
 * First placement of a new sidecar, once its owner has been laid out.
 */
class InitTask implements Runnable {
    private final SidecarDialog sidecar;

    InitTask(SidecarDialog sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void run() {
        sidecar.updatePosition();
    }
}
