package feature.innutshell;

import feature.fyi.lib.json.JsonEncoder;

/**
 * The active In-a-Nutshell subscription of a service: the id of its start request, which the
 * stream messages carry, and the listener they are passed on to.
 */
final class PortfolioObserver {

    final InNutshellService service;
    final String requestId;
    final InNutshellListener subscriber;

    PortfolioObserver(InNutshellService service, String requestId, InNutshellListener subscriber) {
        this.service = service;
        this.requestId = requestId;
        this.subscriber = subscriber;
    }

    /** Passes a stream message of the subscription on to the listener. */
    void onNext(JsonEncoder message) {
        subscriber.onMessage(message);
    }
}
