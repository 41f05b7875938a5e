package jclient;

/** Follows the contracts a client of the given type watches being added and removed. */
public interface ComboListener {

    /** True while the listener wants events for the client type. */
    boolean isActive( IObservedEcClient.ClientType clientType);

    void onAdded( Contract2 contract, IObservedEcClient.ClientType clientType);

    void onRemoved( Contract2 contract, IObservedEcClient.ClientType clientType);
}
