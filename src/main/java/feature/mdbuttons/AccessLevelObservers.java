package feature.mdbuttons;

import jclient.Contract2;

/**
 * Registers access observers for a contract's market data; see {@link OverlineFactory#subscribe}.
 */
public final class AccessLevelObservers {

    private AccessLevelObservers() {
    }

    /** Tells the observer about access changes of the contract's market data. */
    public static void register(Contract2 contract, AccessLevelObserver<?> observer) {
        OverlineFactory.subscribe(contract, observer);
    }

    /** Stops telling the observer about the contract. */
    public static void unregister(Contract2 contract, AccessLevelObserver<?> observer) {
        OverlineFactory.unsubscribe(contract, observer);
    }
}
