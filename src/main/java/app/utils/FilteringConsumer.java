package app.utils;

import java.util.function.BiPredicate;
import java.util.function.Consumer;

/** Passes a value on only if it is the first one or the filter test accepts it against the last one */
class FilteringConsumer<T> implements Consumer<T> {
    private final Consumer<T> target;
    /**
     * Null means no value has passed yet, so the next value always passes.
     */
    private volatile T lastValue; 
    /**
     * Returns true when the second value differs from the first.
     */
    private BiPredicate<T, T> comparator;

    /** Create an instance.
     * @param comparator, says if second value != first value 
     * @param target gets the value if it differs from the last one
     */
    public FilteringConsumer(BiPredicate<T, T> comparator, Consumer<T> target) {
        this.target = target;
        this.comparator = comparator;
    }
    
    /** Call to allow a new value through */
    public void reset() {
        lastValue = null;
    }

    /** {@inheritDoc} */
    @Override
    public void accept(T t) {
        // A value that passes becomes the new reference. Passing null forwards it and also opens
        // the filter for the next value.
        if (lastValue == null || comparator.test(lastValue, t) ) {
            lastValue = t;
            target.accept(t);
        }
    }
}
