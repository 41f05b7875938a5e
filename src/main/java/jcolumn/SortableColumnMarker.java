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
  torlerel.Sentinel[] defaultTickers();
}
