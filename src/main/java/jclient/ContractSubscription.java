package jclient;

import com.ib.jolt.util.Destroyable;

/**
 * Holds the market data of a contract subscribed for as long as its owner lives: made, it
 * subscribes through the session's market data manager; destroyed, it unsubscribes again.
 */
public class ContractSubscription implements Destroyable {

    private final Contract2 contract;
    private final MarketDataManager manager;
    private boolean active;

    public ContractSubscription(Contract2 contract) {
        this.contract = contract;
        this.manager = ClientContext.hasInstance() ? ClientContext.getInstance().getMarketDataManager() : null;
        if (manager != null && !Contract2.isEmpty(contract) && !manager.isSubscribed(contract)) {
            manager.subscribe(contract);
            active = true;
        }
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether this holder made the subscription and still holds it. */
    public synchronized boolean isActive() {
        return active;
    }

    @Override
    public synchronized void destroy() {
        if (active) {
            active = false;
            manager.unsubscribe(contract);
        }
    }
}
