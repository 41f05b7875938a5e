/*
 * Order callback that sets a chosen quantity on an order when input completes. A completion that
 * did not come from the user is applied only when auto-apply is enabled, and unlike the fraction
 * listener it never records a quantity change.
 */
package jcolumn;

import jclient.Order;
import jclient.OrderCallback;

import talnozo.Fraction;

class TotalQuantitySimpleListener implements OrderCallback
{
    final Order order;
    final Fraction fraction;
    final TotalQuantityColumn column;
    
    TotalQuantitySimpleListener( TotalQuantityColumn c, Order record, Fraction q)
    {
        column = c;
        order = record;
        fraction = q;
    }

    @Override
    public void onComplete(boolean userInput)
    {
        if (!userInput)
        {
            userInput = Column.getContext().getSettings().isAutoApply();
            if (!userInput) return; 
        }
        // Once either check passes, the stored fraction replaces the order's quantity.
        order.setQuantity( fraction);
    }    
}
