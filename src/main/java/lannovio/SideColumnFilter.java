/*
 * Column predicate that accepts only the column whose id is 530, and only when the ask or bid flag
 * given at construction is true.
 */
package lannovio;

import jcolumn.Column;

class SideColumnFilter
    implements ColumnPredicate
{
  SideColumnFilter(BookFilterSetup aSetup, boolean ask, boolean bid)
  {
    this.setup = aSetup;
    this.ask = ask;
    this.bid = bid;
  }

  @Override
  public boolean accept(Column aColumn)
  {
    if (aColumn.getId() != 530) {
      return false;
    }
    return ask || bid;
  }

  final boolean ask;
  final boolean bid;
  final BookFilterSetup setup;
}
