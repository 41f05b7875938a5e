package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jtable.row.BaseRowTable;

/**
 * A row of a one-side book table standing for one level of the market depth: the order or contract
 * the row is built on and the depth quote it shows. The table keeps a copy of the row the user
 * pressed, made from the pressed row's data and then copyFrom.
 */
public class MarketDepthQuote extends OrderRow {

  private final MarketQuote quote;

  public MarketDepthQuote(Object rowData) {
    super(rowData instanceof Order ? (Order) rowData : null);
    if (rowData instanceof Contract2) {
      setContract((Contract2) rowData);
    }
    this.quote = new MarketQuote((BaseRowTable) null, getContract(), null, Double.MAX_VALUE, null);
  }

  /** The depth quote the row shows. */
  public MarketQuote getQuote() {
    return quote;
  }

  /** Takes the instrument, price and sizes of the other row's quote. */
  public void copyFrom(MarketDepthQuote other) {
    quote.copyFrom(other.quote);
  }
}
