package jclient;

/**
 * The session an event of a watchlist structure belongs to.
 */
public interface Session {
}
