package jtable.jtsrow;

/** A row of a trading table: it may be a header or summary row and may carry its own label. */
public interface JtsRow extends Row
{
  /** Text shown for the row where a column has no value of its own; null for none. */
  default String getLabel()
  {
    return null;
  }

  default boolean isHeader()
  {
    return false;
  }

  default boolean isSummaryRow()
  {
    return false;
  }

  default boolean isGroupRow()
  {
    return false;
  }

  /** True for a row standing in for data still to come. */
  default boolean isPlaceholder()
  {
    return false;
  }

  default boolean isSelectable()
  {
    return !isPlaceholder();
  }

  default boolean isSortable()
  {
    return !isHeader() && !isSummaryRow();
  }

  /** True when the row paints its own background rather than the table's. */
  default boolean hasCustomBackground()
  {
    return false;
  }
}
