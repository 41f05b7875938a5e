package lannovio;

import jcolumn.Column;

/**
 * Picks book columns, such as the columns to hide for a contract.
 */
public interface ColumnPredicate
{
  boolean accept(Column column);
}
