/*
 * Sorts rows by the order's total quantity as a double. Rows without an order, and FIX orders
 * whose status is anything other than '2', sort as 0.
 */
package jcolumn;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.sort.ValueSorter;

import trader.order.OrderKind;

/** quantity column sorter.
 *
 */
class TotalQuantitySorter extends ValueSorter
{
    final TotalQuantityColumn column;
    
    TotalQuantitySorter( TotalQuantityColumn c)
    {
        column = c;
    }

    @Override
    public double getSortValue(OrderRow record)
    {
        Order order = record.getOrder();
        // A zero here cannot be told apart from an order whose quantity really is zero.
        if (order == null) return 0;

        if (order.getKind() == OrderKind.FIX &&
            order.getOrdStatus() != '2' )
        {
            return 0;
        }
        else
        {
            return order.getTotalQuantity(true).doubleValue();
        }
    }
}
