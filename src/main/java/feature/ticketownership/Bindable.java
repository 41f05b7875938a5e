package feature.ticketownership;

/**
 * A listener that is attached to one target at a time: bound to it, and unbound again before it
 * goes away or another one takes its place.
 */
public interface Bindable<T> {

    /** Attaches to the target. */
    void bind(T target);

    /** Detaches from the target. */
    void unbind(T target);

    /** The target attached to now; null when unbound. */
    T getTarget();

    /** The same as getTarget. */
    default T getBound() {
        return getTarget();
    }
}
