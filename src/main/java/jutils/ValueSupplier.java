package jutils;

/**
 * Gives a value on demand (see {@link ValueProvider}).
 */
public interface ValueSupplier<T> extends ValueProvider<T> {
}
