/*
 * Order callback that writes a chosen quantity into an order when input completes. For a
 * submitted, tracked and modifiable order it also records how much the quantity changed. A
 * completion that did not come from the user is applied only when auto-apply is on.
 */
package jcolumn;

import jclient.Order;
import jclient.OrderCallback;

import talnozo.Fraction;

class TotalQuantityFractionListener implements OrderCallback
{
    final Order order;
    final Fraction fraction;
    final TotalQuantityColumn column;
    
    TotalQuantityFractionListener( TotalQuantityColumn c, Order record, Fraction q)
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
        
        // The old quantity is read before the new one is set, so the change recorded is old minus
        // new. For example, changing 100 to 60 records 40.
        Fraction oldFraction = order.getQuantity();
        order.setQuantity( fraction);

        // All three conditions must hold. Otherwise only the quantity is updated.
        if (order.isSubmitted())
        {
            if (Column.getContext().getOrderServices().getOrderTracker().isTracked( order))
            {
                if (order.isModifiable())
                {
                    order.setQuantityChange( oldFraction.subtract( order.getQuantity()));
                }
            }
        }        
    }    
}
