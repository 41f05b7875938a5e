package veldaren.wintab;

/**
 * A model whose changes wintab listeners observe while observing is on.
 */
public interface WintabObservable {

    boolean isObserving();

    /** Observing was switched on or off. */
    void observingChanged(boolean observing);

    void addWintabListener(WintabEventListener listener);

    void removeWintabListener(WintabEventListener listener);
}
