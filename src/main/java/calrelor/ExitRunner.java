package calrelor;

/**
 * Runnable that triggers the client's exit handling.
 */
class ExitRunner implements Runnable {
    final GatewayFrame fx;
    ExitRunner(GatewayFrame r) {
        this.fx = r;
    }

    @Override
    public void run () {
        // Each run calls the static exit hook once more.
        GWClient.onExit();
    }
}
