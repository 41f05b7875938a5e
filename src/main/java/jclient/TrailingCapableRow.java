package jclient;

/**
 * A row whose order can trail (its price follows the market by an amount or percentage).
 */
public interface TrailingCapableRow {

    /** Whether the row's order trails now. */
    boolean isTrailing();
}
