package jtable.layout;

/** The two families of layout columns: those about the contract and those about the order. */
public enum IColumnType
{
  TICKER_COLUMNS,
  ORDER_COLUMNS;

  /** The other family. */
  public IColumnType revert()
  {
    return this == TICKER_COLUMNS ? ORDER_COLUMNS : TICKER_COLUMNS;
  }

  /** True when the layout already shows the column among its columns of this family. */
  public boolean show(jcolumn.Layout layout, int columnId)
  {
    jcolumn.Columns columns = this == TICKER_COLUMNS ? layout.getTickerColumns() : layout.getOrderColumns();
    return columns != null && columns.indexOfId(columnId) >= 0;
  }
}
