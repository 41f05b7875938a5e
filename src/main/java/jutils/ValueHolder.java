package jutils;

/**
 * Holds a value that can be read and replaced (see {@link Holder2}).
 */
public interface ValueHolder<T> extends Holder2<T> {
}
