package feature.blotter.export;

import java.util.function.Supplier;

import feature.blotter.columns.AvgPriceColumn;
import feature.blotter.columns.BlotterCommissionColumn;
import feature.blotter.columns.BlotterNetSettlementColumn;
import feature.blotter.columns.BlotterSecFeesColumn;

import jcolumn.Column;
import jcolumn.OrderColumns;

/**
 * The columns a blotter export can hold, by their column id. Columns of the blotter's own are
 * made directly; the others are copied from the session's order column catalog, and are allowed
 * only while the catalog has them.
 */
public enum SupportedColumns
{
  INSTRUMENT(99, null),
  ACTION(3090, null),
  TOTAL_QUANTITY(3140, null),
  EXECUTED(3283, null),
  REMAINING(3284, null),
  AVG_PRICE(3289, AvgPriceColumn::new),
  SEC_FEES(6281, BlotterSecFeesColumn::new),
  COMMISSIONS(3307, BlotterCommissionColumn::new),
  TRADED(6283, null),
  NET_SETTLEMENT(6282, BlotterNetSettlementColumn::new);

  private final int id;
  private final Supplier<? extends Column> ownColumn;

  SupportedColumns(int id, Supplier<? extends Column> ownColumn)
  {
    this.id = id;
    this.ownColumn = ownColumn;
  }

  /** Whether the export runs as the beta version; off, so the converter class is required. */
  public static boolean isActive()
  {
    return false;
  }

  /** The column id. */
  public int id()
  {
    return id;
  }

  /** Whether the column can be exported: the blotter has it, or the order column catalog does. */
  public boolean isAllowed()
  {
    return ownColumn != null || OrderColumns.INSTANCE.findById(id) != null;
  }

  /** A new column for the export layout. */
  public Column create()
  {
    if (ownColumn != null) {
      return ownColumn.get();
    }
    Column prototype = OrderColumns.INSTANCE.findById(id);
    if (prototype == null) {
      throw new IllegalStateException("no order column " + id + " to export");
    }
    return prototype.copy();
  }
}
