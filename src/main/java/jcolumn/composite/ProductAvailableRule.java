/*
 * Column filter that is visible when the order's contract is auto-routed. A null order yields
 * false before the contract is read.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

final class ProductAvailableRule implements ColumnFilter
{

    @Override
    public boolean isVisible(
        final CellContext< ? > cellContext,
        final Order order, 
        final OrderRow orderRow )
    {
        boolean available = order != null 
            ? order.getContract()
                .isAutoRouted()
            : false;
        
        return available;
    }

}
