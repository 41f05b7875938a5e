package jcolumn;

import java.text.DecimalFormat;

import jclient.ValueSource;
import jutils.AppDecimalFormat;

public interface SortableColumnMarker {
  /**
   * Four fixed decimals with grouping, e.g. 1234.5 formats as 1,234.5000.
   */
  DecimalFormat PRICE_FORMAT = new AppDecimalFormat("###,##0.0000");
  ValueSource DEFAULT_SOURCE = ValueSource.DEFAULT;
  /** No extra tick fields. */
  torlerel.Sentinel[] NO_TICKERS = new torlerel.Sentinel[0];

  /** The tick fields the column asks the market data feed for besides the usual ones; none unless it names them. */
  default torlerel.Sentinel[] defaultTickers() {
    return NO_TICKERS;
  }

  /** The tick fields the column's values come from; defaultTickers unless the column picks its data source itself. */
  default torlerel.Sentinel[] getColoringRules() {
    return defaultTickers();
  }

  /** The tick fields the column needs; the same as defaultTickers. */
  default torlerel.Sentinel[] getTags() {
    return defaultTickers();
  }
}
