package jclient;

/**
 * Told when a contract it is registered with changes its data.
 */
public interface InstanceListener {

    /** Called after the contract's fields or flags changed; does nothing unless overridden. */
    default void onInstanceChanged( Contract2 contract) {
    }
}
