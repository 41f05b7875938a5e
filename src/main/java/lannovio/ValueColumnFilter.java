/*
 * Column predicate that accepts only the column whose id is 534, and only when the flag given at
 * construction is true.
 */
package lannovio;

import jcolumn.Column;

class ValueColumnFilter implements ColumnPredicate
{
  final boolean ask;
  final BookFilterSetup setup;

  ValueColumnFilter(BookFilterSetup aSetup, boolean ask)
  {
    this.setup = aSetup;
    this.ask = ask;
  }

  @Override
  public boolean accept(Column aColumn)
  {
    if (aColumn.getId() != 534) {
      return false;
    }
    return ask;
  }
}
