package jclient;

/**
 * A listener kept with a contract for its quote updates, next to the instance changes it hears
 * as an instance listener.
 */
public interface QuoteListener {
}
