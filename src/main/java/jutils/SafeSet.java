package jutils;

/**
 * A set safe to use from several threads (see {@link ConcurrentSet}).
 */
public class SafeSet<E> extends ConcurrentSet<E> {
}
