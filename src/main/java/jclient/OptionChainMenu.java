package jclient;

/**
 * A popup menu shown over an option chain.
 */
public interface OptionChainMenu {
}
