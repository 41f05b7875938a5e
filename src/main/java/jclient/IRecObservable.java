package jclient;

/**
 * A market data record that notifies the rows observing it.
 */
public interface IRecObservable {

    /** Which observers to notify. */
    enum Scope { ALL, API, NON_API }

    /** Which kind of observer to notify. */
    enum ObserverType { ALL }

    /** Whether a frozen data request was refused, and for which subscription. */
    enum FrozenRejectType { NOT_REJECTED, REJECTED_SUBSCRIBE_REGULAR }

    /** A one-off state the record is in for the moment. */
    enum MomentarilyType { SNAPSHOT }

    /** Tells the observers in the scope that the record changed. */
    void notifyObservers( Scope scope, ObserverType type);

    /** The rows showing this record, such as resting orders, as they stand now. */
    java.util.List<jclient.record.Displayable> getRows();
}
