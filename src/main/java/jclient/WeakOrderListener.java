package jclient;

/**
 * Keeps the market data of a contract subscribed while its owner lives, as ContractSubscription
 * does; destroyed with the owner's collector, it unsubscribes.
 */
public class WeakOrderListener extends ContractSubscription {

    public WeakOrderListener(Contract2 contract) {
        super(contract);
    }
}
