package jutils.thread;

/**
 * A loader of values by key, e.g. of volatility curves by contract.
 */
public interface ActionHelper<K, V> {
}
