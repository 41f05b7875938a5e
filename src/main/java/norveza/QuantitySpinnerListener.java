package norveza;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.OrderCreator;

import jutils.Quantity;

/**
 * Keeps the click trader's order quantity in step with its quantity spinner: a valid quantity
 * typed or stepped to becomes the quantity of the orders the next click makes.
 */
class QuantitySpinnerListener implements ChangeListener {
    final ClickTraderSpinnerField field;
    final ClickTrader clickTrader;

    QuantitySpinnerListener(ClickTraderSpinnerField field, ClickTrader clickTrader) {
        this.field = field;
        this.clickTrader = clickTrader;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Quantity quantity = field.getCurrentValue();
        // Empty or invalid input leaves the last valid quantity in place.
        if (!Quantity.isValid(quantity) || quantity.isEmpty()) {
            return;
        }
        OrderCreator creator = clickTrader.getOrderEntry().getOrderCreator();
        if (creator != null) {
            creator.setQuantity(quantity.doubleValue());
        }
    }
}
