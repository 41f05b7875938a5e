package jclient.record;

/**
 * A subscriber to a contract's market book; the book hands it the state its keep-alive
 * preference asks for.
 */
public interface BookSubscriber extends KeepAlivePreferenceProvider {
}
