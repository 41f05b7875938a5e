package jalrorio;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jsecdef.DerivativeCacheEntry;

import trader.common.data.DataCallback;

/**
 * Builds the combo contract of a target contract: from the legs given, or, without them, from the
 * legs the server reports for the target's contract id. The callback gets the combo or the error.
 */
public class ComboLegsRequest {

    private final DataCallback callback;
    private final ComboContract target;
    private final ExchangeProtocol protocol;
    private ComboDefinition legs;
    private String comboType;
    private ConidExchangeComboKey key;
    private talrenex.FixMessage order;
    private String symbol;

    public ComboLegsRequest(DataCallback callback, ComboContract target, ExchangeProtocol protocol) {
        this.callback = callback;
        this.target = target;
        this.protocol = protocol;
    }

    /** The listener hears the combo's definition and legs, or why it could not be built. */
    public ComboLegsRequest(ComboResultListener listener, ComboContract target, ExchangeProtocol protocol) {
        this(new DataCallback() {
            @Override
            public void onContract(Contract2 combo) {
                listener.onResult(combo.getSecdef(), combo.getComboLegs());
            }

            @Override
            public void onError(String message) {
                listener.reject(message);
            }
        }, target, protocol);
    }

    /** The order report the combo is built for; it learns the legs once they are known. */
    public ComboLegsRequest withOrder(talrenex.FixMessage order) {
        this.order = order;
        return this;
    }

    /** The combo transfer the combo is built for: its legs come from the transfer's bucket. */
    public ComboLegsRequest forExecution(talrenex.FlippedExecution execution) {
        if (legs == null && execution != null && execution.getBucket() != null) {
            legs = legsOf(execution.getBucket());
        }
        return this;
    }

    /** The legs of the bucket from the session's known contracts; null when a leg is unknown. */
    private static ComboDefinition legsOf(jfix.ComboKey bucket) {
        java.util.List<ComboLeg> found = new java.util.ArrayList<>();
        for (Integer conid : bucket.getConids()) {
            Contract2 leg = ClientContext.getInstance().getContractRegistry().find(conid);
            double ratio = bucket.getRatio(conid);
            if (leg == null) {
                return null;
            }
            found.add(new ComboLeg(leg, (int) Math.abs(ratio), ratio < 0 ? ComboLeg.SELL : ComboLeg.BUY));
        }
        return found.isEmpty() ? null : new ComboDefinition(found);
    }

    /** The symbol the built combo is given instead of the contract's own. */
    public ComboLegsRequest withSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public ComboLegsRequest withLegs(ComboDefinition legs) {
        this.legs = legs;
        return this;
    }

    public ComboLegsRequest withComboType(String comboType) {
        this.comboType = comboType;
        return this;
    }

    /** The key the combo is loaded for; it is marked bound once the legs came. */
    public ComboLegsRequest withKey(ConidExchangeComboKey key) {
        this.key = key;
        return this;
    }

    public ComboLegsRequest build() {
        return this;
    }

    public void send() {
        Contract2 contract = target.getContract();
        if (legs != null && !legs.isEmpty()) {
            deliver(contract, legs);
            return;
        }
        ClientContext.getInstance().getContractManager().requestContract(contract.getConid(), contract.getExchange(), protocol,
                new DataCallback() {
                    @Override
                    public void onContract(Contract2 loaded) {
                        ComboDefinition loadedLegs = loaded.getComboLegs();
                        if (loadedLegs == null || loadedLegs.isEmpty()) {
                            callback.onError("No legs for combo " + loaded);
                        } else {
                            deliver(loaded, loadedLegs);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }

    private void deliver(Contract2 contract, ComboDefinition comboLegs) {
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.CONID, String.valueOf(contract.getConid()));
        entry.setField(DerivativeCacheEntry.SYMBOL, symbol != null ? symbol : contract.getSymbol());
        entry.setField(DerivativeCacheEntry.EXCHANGE, comboType != null ? comboType : contract.getExchange());
        entry.setField(DerivativeCacheEntry.CURRENCY, contract.getCurrency());
        Contract2 combo = ClientContext.getInstance().getContractRegistry().createCombo(entry, comboLegs);
        if (combo == null) {
            callback.onError("Combo legs without contracts: " + comboLegs);
            return;
        }
        if (key != null) {
            key.setComboLegs(comboLegs);
            key.setBound(true);
        }
        if (order != null) {
            order.setLegs(comboLegs);
        }
        callback.onContract(combo);
    }
}
