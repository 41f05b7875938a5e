package jutils.thread;

/**
 * A stream of values handed to a {@link FeedListener}.
 */
public interface Feed<T> {
}
