package jclient.currency;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.PendingRequest;

/**
 * The cash requests of the connection that wait for their reply, by the key the reply is matched
 * with. A request is put here before it is sent and taken out when its reply arrives.
 */
public class FinancialValue {

    private final Map<String, PendingRequest> pending = new ConcurrentHashMap<>();

    /** The waiting requests by key. */
    public Map<String, PendingRequest> getCurrencies() {
        return pending;
    }

    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(FinancialValue.class);

    /**
     * Places the currency conversion order of the creator for the account through the session's
     * order service; the callback gets the order once it went out. An order that cannot be made
     * or sent is logged with the reason.
     */
    public void placeOrder(String account, jclient.OrderCreator creator, jalrotor.models.Callback<jclient.Order> callback) {
        if (creator == null) {
            return;
        }
        if (account != null && !account.isEmpty()) {
            creator.setAccount(account);
        }
        final trader.order.OrderRouter router = jclient.ClientContext.getInstance().getOrderService();
        jclient.Contract2 contract = creator.getContract();
        String currency = contract == null ? "" : contract.getCurrency();
        router.submitChecked(currency, creator, (order, notice) -> {
            if (order == null) {
                LOG.warn("Currency order for {} not made: {}", account, notice);
                return;
            }
            if (!router.submit(order, null)) {
                LOG.warn("Currency order for {} not sent", account);
                return;
            }
            if (callback != null) {
                callback.execute(order);
            }
        });
    }
}
