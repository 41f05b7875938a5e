package trader.common.factory;

/** A data model registered with the factory's backend, which releases it at shutdown. */
public interface holidaysKey {

    /** Frees what the model holds. */
    void release();
}
