package jcolumn;

/**
 * Defines how to build an array of tickers for the specified layout.
 */
public interface TickerSource {
  /**
   * The layout is passed so each layout may get its own tickers.
   */
  torlerel.Sentinel[] tickersFor(Layout layout);
}
