package jclient;

/**
 * A row of a ticker page that stands for one contract.
 */
public interface TickerRow {

    /** The contract shown by this row. */
    Contract2 getContract();
}
