package jtable.basic;

/**
 * A column that works with the table showing it, e.g. to read the table's selection; the table
 * hands itself over when the column is placed in it.
 */
public interface TableBoundColumn
{
  /** The table the column is now shown in. */
  void setTable(TableView<?> table);
}
