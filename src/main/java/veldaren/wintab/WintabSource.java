package veldaren.wintab;

import jalrotor.def.AccountSpec;
import jclient.Contract2;

/**
 * The source a wintab header follows: the contract it shows, the record being worked on, its
 * account, and listeners told when these change.
 */
public interface WintabSource {

    /** The contract shown; by default the record's. */
    default Contract2 getContract() {
        return getRecord();
    }

    /** The contract of the record being worked on. */
    Contract2 getRecord();

    /** True while an order of the source is working. */
    boolean isWorking();

    /** True while the source takes no new contract. */
    boolean isLocked();

    AccountSpec getAccountSpec();

    /** True where the source can take the contract. */
    boolean acceptsRecord(Contract2 record);

    void addListener(WintabEventListener listener);

    void removeListener(WintabEventListener listener);
}
