/*
 * Supplies the array of sentinels this source lists.
 */
package jcolumn;

public interface TickListSource {
    torlerel.Sentinel[] tickers();
}
