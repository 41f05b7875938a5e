package trader.tab;

import java.util.Collection;

import jtable.basic.RowCollectionImpl;

/**
 * The rows of a page that is never shown on its own, such as the table page behind a tab: kept
 * in order like any page's rows, starting from the given ones (none for null).
 */
class HiddenRowCollection extends RowCollectionImpl<Object>
{
  HiddenRowCollection( Collection<?> rows)
  {
    if ( rows != null)
    {
      addAll( rows);
    }
  }
}
