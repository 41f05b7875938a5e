package ixnorel;

import java.util.LinkedHashSet;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRegistry;

/**
 * The market data lines the API clients of the session take. A reset requests them again, so
 * they come with the session's current market data settings.
 */
public class SubscriptionManager {

    private final ClientContext session;

    public SubscriptionManager(ClientContext session) {
        this.session = session;
    }

    /** Requests every subscribed top and depth line again, each contract once. */
    public void reset() {
        ContractRegistry registry = session.getContractRegistry();
        Set<Contract2> contracts = new LinkedHashSet<Contract2>(registry.getContracts(MarketDataType.TOP));
        contracts.addAll(registry.getContracts(MarketDataType.DEEP));
        for (Contract2 contract : contracts) {
            contract.getMarketBook().refreshSubscription();
        }
    }
}
