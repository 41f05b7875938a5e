package jclient;

/**
 * Logs the changes of the contracts it is registered with, under the owner's logger.
 */
public class InstanceListenerImpl extends ClassLogger implements ContractListener {

    public InstanceListenerImpl( Class<?> owner) {
        super( owner);
    }
}
