package jtable.basic;

/**
 * A table whose column widths are saved under its name, with widths to fall back on.
 */
public interface NamedColumnTable
{
  /** The name the table's settings are saved under. */
  String tableName();

  /** The column widths of a table without saved settings, in model order. */
  int[] defaultColumnWidths();
}
