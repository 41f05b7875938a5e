package jalrorio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Loads the legs of the combo orders of a batch from the session's contract service and hands
 * them to the callback in the order of the batch, once all of them are in. A combo whose legs
 * cannot be loaded gets an empty definition, so leg i still belongs to order i.
 */
public class ComboRequest {

    private final OrderBatch orders;
    private final ComboCallback callback;

    public ComboRequest(OrderBatch orders, ComboCallback callback) {
        this.orders = orders;
        this.callback = callback;
    }

    /** Sends a contract request per order; the callback runs when the last answer is in. */
    public void send() {
        int count = orders.size();
        List<ComboDefinition> legs = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(count, (ComboDefinition) null)));
        if (count == 0) {
            callback.onResolved(orders, legs);
            return;
        }
        int[] remaining = { count };
        for (int i = 0; i < count; i++) {
            final int index = i;
            DerivativeCacheEntry order = orders.get(i);
            ClientContext.getInstance().getContractManager().requestContract(order.getConid(), order.getExchange(),
                    ExchangeProtocol.DEFAULT, new DataCallback() {
                        @Override
                        public void onContract(Contract2 contract) {
                            ComboDefinition definition = contract.getComboLegs();
                            legs.set(index, definition != null ? definition : new ComboDefinition());
                        }

                        @Override
                        public void onError(String message) {
                            StringUtils.logWarning("Combo legs not loaded for " + order + ": " + message);
                            legs.set(index, new ComboDefinition());
                        }

                        @Override
                        public void onComplete() {
                            boolean last;
                            synchronized (remaining) {
                                last = --remaining[0] == 0;
                            }
                            if (last) {
                                callback.onResolved(orders, new ArrayList<>(legs));
                            }
                        }
                    });
        }
    }
}
