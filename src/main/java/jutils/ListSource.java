package jutils;

/**
 * Gives the current list of something (see {@link ValueProvider}).
 */
public interface ListSource<T> extends ValueProvider<T> {
}
