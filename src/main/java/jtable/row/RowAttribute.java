package jtable.row;

/** Values a row can carry for a column besides its data, such as text shown in place of it. */
public enum RowAttribute
{
  /** Text of the contract column. */
  CONTRACT_COLUMN_ATTRIBUTE,
  /** Style of the contract column. */
  CONTRACT_COLUMN_STYLE,
  /** Text of the exchange column. */
  EXCHANGE_COLUMN_ATTRIBUTE
}
