package jtable.basic;

/** Picks rows of a table by view index, as when sizing columns to their content. */
@FunctionalInterface
public interface RowPredicate
{
  /** Every row. */
  RowPredicate ALL_ROWS = row -> true;
  /** The rows column sizing looks at unless told otherwise: all of them. */
  RowPredicate DEFAULT = ALL_ROWS;

  boolean test(int row);

  default boolean accepts(int row)
  {
    return test(row);
  }
}
