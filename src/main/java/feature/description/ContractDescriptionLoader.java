package feature.description;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;
import jclient.ContractUtils;

import trader.common.data.DataCallback;

/**
 * Loads the descriptions of contracts whose details are not known yet: the server is asked for the
 * contract's definition once, however many callers wait for it.
 */
public class ContractDescriptionLoader {
    private final Map<String, List<DataCallback>> pending = new HashMap<>();

    /** Tells the callback the contract once its definition arrived, or why it did not. */
    public void load(Contract2 contract, DataCallback callback) {
        ContractUtils details = Contract2.getDetails(contract);
        String key = details.getKey();
        synchronized (pending) {
            List<DataCallback> waiting = pending.get(key);
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(callback);
            pending.put(key, waiting);
        }
        details.requestContract(new DataCallback() {
            @Override
            public void onData(Contract2 loaded) {
                for (DataCallback waiting : take(key)) {
                    waiting.onData(loaded);
                }
            }

            @Override
            public void onError(String message) {
                for (DataCallback waiting : take(key)) {
                    waiting.onError(message);
                }
            }
        });
    }

    private List<DataCallback> take(String key) {
        synchronized (pending) {
            List<DataCallback> waiting = pending.remove(key);
            return waiting == null ? new ArrayList<>() : waiting;
        }
    }
}
