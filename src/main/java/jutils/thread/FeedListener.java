package jutils.thread;

/**
 * Takes the values of a {@link Feed}.
 */
public interface FeedListener<T> {
}
