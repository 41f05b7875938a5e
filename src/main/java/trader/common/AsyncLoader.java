package trader.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jutils.StringUtils;

import trader.common.data.ContractsLoadListener;
import trader.common.data.DataCallback;

/**
 * Loads contracts by conid and exchange through the session's contract manager, all of a batch
 * at once, and hands them to the listener on the event thread, in the order they were asked for.
 * Contracts the server could not define are left out.
 */
public final class AsyncLoader {

    private AsyncLoader() {
    }

    /**
     * Loads the contracts of the pairs; with details, a contract whose details have not come yet
     * is also asked for them before it is handed on.
     */
    public static void load(ArConidExchangePair pairs, boolean withDetails, ContractsLoadListener listener) {
        int count = pairs == null ? 0 : pairs.size();
        if (count == 0) {
            StringUtils.runLater(() -> listener.onContractsLoaded(new Contract2[0]));
            return;
        }
        Contract2[] loaded = new Contract2[count];
        AtomicInteger remaining = new AtomicInteger(count);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ConidExchangePair pair = pairs.get(i);
            ClientContext.getInstance().getContractManager().requestContract(pair.getConid(), pair.getExchange(),
                    ExchangeProtocol.DEFAULT, new DataCallback() {
                        @Override
                        public void onData(Contract2 contract) {
                            loaded[index] = contract;
                        }

                        @Override
                        public void onComplete() {
                            Contract2 contract = loaded[index];
                            if (withDetails && contract != null && contract.needsLoading()) {
                                contract.requestDetails(new DataCallback() {
                                    @Override
                                    public void onComplete() {
                                        finish(remaining, loaded, listener);
                                    }
                                });
                            } else {
                                finish(remaining, loaded, listener);
                            }
                        }
                    });
        }
    }

    /** Same as load: the contracts of the pairs, with their details when asked. */
    public static void resolve(ArConidExchangePair pairs, boolean withDetails, ContractsLoadListener listener) {
        load(pairs, withDetails, listener);
    }

    private static void finish(AtomicInteger remaining, Contract2[] loaded, ContractsLoadListener listener) {
        if (remaining.decrementAndGet() != 0) {
            return;
        }
        List<Contract2> found = new ArrayList<>(loaded.length);
        for (Contract2 contract : loaded) {
            if (contract != null) {
                found.add(contract);
            }
        }
        Contract2[] result = found.toArray(new Contract2[0]);
        StringUtils.runLater(() -> listener.onContractsLoaded(result));
    }
}
