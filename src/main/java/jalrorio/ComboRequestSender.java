/*
 * Resolves a combo key into a definition entry and legs for the listener, answering at once from
 * any legs the key already holds. Otherwise, when lookups are allowed and the key has a nonzero
 * contract id, it asks the contract manager for the legs asynchronously. A non-empty loaded list
 * is stored on the key and marks it bound before the listener hears the result; every other path
 * ends in reject with a message.
 */
package jalrorio;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jsecdef.DerivativeCacheEntry;

import trader.common.data.DataCallback;

/**
 * Resolves a combo key into the combo's definition entry and legs for a listener: from the legs
 * the key carries, else (when allowed) from the contract the key's id looks up.
 */
public class ComboRequestSender {

    private final ComboResultListener listener;
    private final ConidExchangeComboKey key;
    private final boolean lookupConid;

    private ComboRequestSender(ComboResultListener listener, ConidExchangeComboKey key, boolean lookupConid) {
        this.listener = listener;
        this.key = key;
        this.lookupConid = lookupConid;
    }

    /** @param lookupConid whether a key without legs may be looked up by its contract id */
    public static ComboRequestSender create(ComboResultListener listener, ConidExchangeComboKey key, boolean lookupConid) {
        return new ComboRequestSender(listener, key, lookupConid);
    }

    public void send() {
        ComboDefinition legs = key.comboLegs();
        // A null or empty leg list counts as absent; the entry is built from the key's contract,
        // which is the session's instance or one made from the key.
        if (legs != null && !legs.isEmpty()) {
            listener.onResult(entryOf(key.contract().getContract()), legs);
            return;
        }
        // A contract id of 0 names no contract, so the key is rejected rather than sent to the
        // server.
        if (!lookupConid || key.getConid() == 0) {
            listener.reject("No legs for combo " + key);
            return;
        }
        ClientContext.getInstance().getContractManager().requestContract(key.getConid(), key.getExchange(), ExchangeProtocol.COMBO_LEGS,
                new DataCallback() {
                    @Override
                    public void onContract(Contract2 contract) {
                        ComboDefinition loaded = contract.getComboLegs();
                        if (loaded == null || loaded.isEmpty()) {
                            listener.reject("No legs for combo " + contract);
                        } else {
                            // Storing the legs on the key lets a later send on the same key answer
                            // without a lookup.
                            key.setComboLegs(loaded);
                            key.setBound(true);
                            listener.onResult(entryOf(contract), loaded);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        listener.reject(message);
                    }
                });
    }

    private DerivativeCacheEntry entryOf(Contract2 contract) {
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.CONID, String.valueOf(contract.getConid()));
        entry.setField(DerivativeCacheEntry.SYMBOL, contract.getSymbol());
        // The key's combo type, when set, replaces its exchange: a key on one exchange with combo
        // type SMART gets exchange SMART in the entry.
        entry.setField(DerivativeCacheEntry.EXCHANGE, key.comboType() != null ? key.comboType() : key.getExchange());
        entry.setField(DerivativeCacheEntry.CURRENCY, contract.getCurrency());
        return entry;
    }
}
