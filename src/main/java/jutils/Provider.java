package jutils;

/**
 * Gives a value on demand (see {@link ValueProvider}).
 */
public interface Provider<T> extends ValueProvider<T> {
}
