package jclient;

/**
 * Marks a listener of generic ticks: it is registered with a contract's tick registry for a
 * tick type, which keeps that type requested while the listener is registered.
 */
public interface TorleRelListener {
}
