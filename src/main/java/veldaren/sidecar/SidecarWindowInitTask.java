package veldaren.sidecar;

/**
 * Places a sidecar window created by a builder, unless the builder has moved on to another one.
 */
class SidecarWindowInitTask implements Runnable {
    private final SidecarBuilder builder;
    private final SidecarDialog window;

    SidecarWindowInitTask(SidecarBuilder builder, SidecarDialog window) {
        this.builder = builder;
        this.window = window;
    }

    @Override
    public void run() {
        if (builder.getWindow() == window) {
            window.updatePosition();
        }
    }
}
