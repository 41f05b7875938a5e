package jutils;

/**
 * A set safe to use from several threads (see {@link ConcurrentSet}).
 */
public class TrackedSet<E> extends ConcurrentSet<E> {
}
