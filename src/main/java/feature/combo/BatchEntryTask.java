package feature.combo;

import jsecdef.DerivativeCacheEntry;

/**
 * Asks the trading hours of one component exchange of a smart key, run on the client's
 * dispatcher for each security of a received batch.
 */
final class BatchEntryTask implements Runnable {

    private final ScheduleBatchListener listener;
    private final DerivativeCacheEntry security;

    BatchEntryTask(ScheduleBatchListener listener, DerivativeCacheEntry security) {
        this.listener = listener;
        this.security = security;
    }

    /**
     * Finds the subscription to the security's exchange in the key's session, or makes one, and
     * subscribes the key's collector to it.
     */
    @Override
    public void run() {
        CompositeRequestKey key = listener.owner;
        RequestService service = listener.client.getServices().getRequestService();
        int sessionId = RequestOwner.getSessionId(key.context);
        String exchange = jfix.FixUtils.normalizeExchange(security.getExchange(), sessionId);
        ExchangeSubscription subscription = service.findSubscription(exchange, sessionId);
        if (subscription == null) {
            subscription = service.createSubscription(security.getConid(), null, key.context, exchange,
                    security.getSecType(), sessionId);
        }
        service.subscribe(subscription, CompositeRequestKey.getCallbackProcessor(key));
    }
}
