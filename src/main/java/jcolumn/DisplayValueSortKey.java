/*
 * Keys order rows by the text their order's describe method returns, and in release mode gives
 * null when the row has no order.
 */
package jcolumn;

import jclient.OrderRow;
import jcolumn.sort.ExchangeComparator;

final class DisplayValueSortKey
    extends ExchangeComparator
{
    @Override
    public String getSortKey( OrderRow item)
    {
        return (Column.isReleaseMode()
                         ? item.getOrder() != null
                         : true)
                ? item.getOrder().describe()
                : null;
    }
}
