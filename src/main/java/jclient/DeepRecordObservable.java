package jclient;

/**
 * Something whose deep book observers are notified by scope.
 */
public interface DeepRecordObservable {

    /** Which observers a notification reaches. */
    enum Scope {
        /** Only the observers registered for TWS updates. */
        TWS,
        /** Every observer. */
        ALL
    }
}
