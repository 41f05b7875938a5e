package cybezo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Finds the contract whose market data a subscription for a contract uses: the session's own
 * instance of it, or for a linked contract the contract it is linked to.
 */
public class SubscriptionService extends jclient.SubscriptionService {

    /** The session's instance of the contract, which carries its market data. */
    public static Contract2 resolve(Contract2 contract) {
        return ContractResolver.resolve(contract);
    }

    /** The session's instance of the contract whose data is shown: the pending one where set, else the current one. */
    public Contract2 resolve(Contract2 contract, Contract2 pending) {
        return resolve(Contract2.isNull(pending) ? contract : pending);
    }

    /** The contract a linked contract takes its quotes from (its underlying); null when it is not linked. */
    public static Contract2 getLinkedContract(Contract2 contract) {
        if (!Contract2.isLinked(contract)) {
            return null;
        }
        Contract2 underlying = contract.getUnderlying();
        return Contract2.isEmpty(underlying) ? null : resolve(underlying);
    }

    /** Contract ids this service subscribed, so each is subscribed once. */
    private final Set<Integer> subscribed = ConcurrentHashMap.newKeySet();

    /** A contract with an id that this service has not subscribed yet. */
    public boolean canSubscribe(Contract2 contract) {
        return !Contract2.isEmpty(contract) && contract.getConid() != 0 && !subscribed.contains(contract.getConid());
    }

    /**
     * Subscribes the contract whose market data the contract uses (its linked contract where it
     * has one) and tells the listener that contract.
     */
    public void subscribe(Contract2 contract, IndicativeContractListener listener) {
        Contract2 linked = getLinkedContract(contract);
        Contract2 source = linked != null ? linked : resolve(contract);
        if (source == null) {
            return;
        }
        subscribed.add(contract.getConid());
        if (ClientContext.hasInstance()) {
            ClientContext.getInstance().getContractRegistry().subscribe(source, MarketDataType.TOP);
        }
        if (listener != null) {
            listener.onIndicativeContractReceived(source);
        }
    }

    /** Whether the contract's quotes come from another contract it is linked to (its indicative contract). */
    public boolean supports(Contract2 contract) {
        return getLinkedContract(contract) != null;
    }

    /** As request(Contract2, lookup) for the session's contract with the key; the lookup hears of a failure when none has it. */
    public void request(String contractKey, PercentLookupImpl lookup) {
        Contract2 contract = ClientContext.hasInstance() ? ClientContext.getInstance().getContractRegistry().findByKey(contractKey) : null;
        if (contract == null) {
            lookup.onIndicativeContractFailed("unknown contract " + contractKey);
            return;
        }
        request(contract, lookup);
    }

    /** Tells the lookup the contract whose quotes stand for the contract's, that none is needed, or the failure. */
    public void request(Contract2 contract, PercentLookupImpl lookup) {
        resolve(contract, new IndicativeResolveListener() {
            @Override
            public void onIndicativeContract(Contract2 indicative) {
                lookup.onIndicativeContract(indicative);
            }

            @Override
            public void onIndicativeContractNotRequired() {
                lookup.onIndicativeContractNotRequired();
            }

            @Override
            public void onResolveFailed(String message) {
                lookup.onIndicativeContractFailed(message);
            }
        });
    }

    /**
     * Tells the listener the contract whose quotes stand for the contract's: its linked contract,
     * or that none is needed when the contract has data of its own.
     */
    public void resolve(Contract2 contract, IndicativeResolveListener listener) {
        if (Contract2.isEmpty(contract)) {
            listener.onResolveFailed("no contract");
            return;
        }
        Contract2 linked = getLinkedContract(contract);
        if (linked != null) {
            listener.onIndicativeContract(linked);
        } else {
            listener.onIndicativeContractNotRequired();
        }
    }

    /** A stock whose deep book is subscribed. */
    public boolean isStockDeep(Contract2 contract) {
        return contract != null && contract.getSecType() != null && contract.getSecType().isStock() && isDeep(contract);
    }

    /** A currency pair whose deep book is subscribed. */
    public boolean isCashDeep(Contract2 contract) {
        return contract != null && contract.getSecType() != null && contract.getSecType().isCash() && isDeep(contract);
    }

    private static boolean isDeep(Contract2 contract) {
        return ClientContext.hasInstance()
                && ClientContext.getInstance().getContractRegistry().getContracts(MarketDataType.DEEP).contains(contract);
    }

    /** Whether quotes of another contract stand for the contract's (it is linked to one). */
    public boolean hasIndicativeData(Contract2 contract, IndicativeDataContractMgr$IndicativeDataPurpose purpose) {
        return getLinkedContract(contract) != null;
    }

    /** The contract and the one whose quotes stand for it (its underlying); that one is null when it is not linked. */
    public static final class IndicativeData {
        private final Contract2 contract;
        private final Contract2 underlying;

        IndicativeData(Contract2 contract, Contract2 underlying) {
            this.contract = contract;
            this.underlying = underlying;
        }

        public Contract2 getContract() {
            return contract;
        }

        public Contract2 getUnderlying() {
            return underlying;
        }
    }

    /** The indicative data of the contract: the linked contract whose quotes stand for it. */
    public IndicativeData getIndicativeData(Contract2 contract) {
        return new IndicativeData(contract, getLinkedContract(contract));
    }

    /** Names the contract whose quotes stand for the contract's; null when there is none. */
    public String lookupIndicativeData(Contract2 contract, jclient.record.KeepAlivePreference preference) {
        Contract2 linked = getLinkedContract(contract);
        if (linked == null) {
            return null;
        }
        String exchange = linked.getExchange();
        return "Indicative data from " + linked.getSymbol() + (exchange == null || exchange.isEmpty() ? "" : " on " + exchange);
    }

    /** Same as canSubscribe. */
    public boolean d(Contract2 contract) {
        return canSubscribe(contract);
    }

    /** Same as resolve: the session's instance of the contract. */
    public static Contract2 f(Contract2 contract) {
        return resolve(contract);
    }

    /** Subscribes the contract's indicative data for the purpose; the listener is told how it went. */
    public void a(Contract2 contract, IndicativeDataContractMgr$IndicativeDataPurpose purpose, IndicativeContractListener listener) {
        if (!canSubscribe(contract)) {
            listener.onIndicativeContractNotRequired();
            return;
        }
        subscribe(contract, listener);
    }

    /**
     * Subscribes the contract's data for the purpose and runs onData once it is there: when the
     * indicative contract was subscribed, or at once when the contract needs none or is already
     * subscribed.
     */
    public void requestData(Contract2 contract, IndicativeDataContractMgr$IndicativeDataPurpose purpose, Runnable onData) {
        a(contract, purpose, new IndicativeContractListener() {
            @Override
            public void onIndicativeContractReceived(Contract2 indicative) {
                onData.run();
            }

            @Override
            public void onIndicativeContractNotRequired() {
                onData.run();
            }
        });
    }
}
