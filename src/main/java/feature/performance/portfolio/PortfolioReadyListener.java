/*
 * When ComponentFlags.flags() is non-null, acts as a one-shot listener: on the model's
 * PORTFOLIO_READY event it removes itself from the model and then runs the callback, ignoring
 * other event types.
 */
package feature.performance.portfolio;

class PortfolioReadyListener implements holdingsExpiriesKey {

    PortfolioReadyListener(PerformancePortfolioModel controller, Runnable callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onEvent(PerformanceEvent event) {
        if (ComponentFlags.flags() != null) {
            if (event.getType() != PortfolioPerformanceEvent.Type.PORTFOLIO_READY) {
                return;
            }
            controller.removeListener(this);
        }
        callback.run();
    }

    private final PerformancePortfolioModel controller;
    private final Runnable callback;

}
