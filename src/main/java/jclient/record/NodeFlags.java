package jclient.record;

/**
 * The state flags of a market data record that its listeners read after an update.
 */
public interface NodeFlags {

    /** Whether the record is subscribed and receives data. */
    boolean isActive();
}
