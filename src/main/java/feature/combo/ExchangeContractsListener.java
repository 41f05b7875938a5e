package feature.combo;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.batch.ContractBatchListener;

/**
 * Takes the contracts of the component exchanges a smart key had to resolve first and asks the
 * hours of each exchange for the key's collector.
 */
final class ExchangeContractsListener implements ContractBatchListener {

    private final CompositeRequestKey key;
    private final ClientContext client;

    ExchangeContractsListener(CompositeRequestKey key, ClientContext client) {
        this.key = key;
        this.client = client;
    }

    /**
     * The count of resolved exchanges is stored before any is asked, so the key can tell when all
     * of them answered even if an answer comes at once.
     */
    @Override
    public void onContracts(Contract2[] contracts) {
        RequestService service = client.getServices().getRequestService();
        int sessionId = RequestOwner.getSessionId(key.context);
        java.util.List<ExchangeSubscription> found = new java.util.ArrayList<>();
        for (Contract2 contract : contracts == null ? new Contract2[0] : contracts) {
            if (contract == null) {
                continue;
            }
            String exchange = jfix.FixUtils.normalizeExchange(contract.getExchange(), sessionId);
            ExchangeSubscription subscription = service.findSubscription(exchange, sessionId);
            if (subscription == null) {
                subscription = service.createSubscription(contract.getConid(), null, key.context, exchange,
                        contract.getSecType(), sessionId);
            }
            found.add(subscription);
        }
        CompositeRequestKey.setResponseIndex(key, found.size());
        for (ExchangeSubscription subscription : found) {
            service.subscribe(subscription, CompositeRequestKey.getCallbackProcessor(key));
        }
        // With nothing resolved, the key answers with what the other exchanges gave.
        CompositeRequestKey.flush(key);
    }
}
