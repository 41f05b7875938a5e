package jtable.layout;

/** The two families of layout columns: those about the contract and those about the order. */
public enum IColumnType
{
  TICKER_COLUMNS,
  ORDER_COLUMNS
}
