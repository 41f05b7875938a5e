package jclient;

/**
 * The outcome of a contract lookup, handed on with the batch it produced.
 */
public interface LookupResult {
}
