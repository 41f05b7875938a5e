/*
 * Turns the acknowledge box's selection into the acknowledged flag of the panel's current conflict
 * message.
 */
package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import trader.order.message.OrderMessage;

/** The acknowledge box of a confirmation: ticking it acknowledges the conflict messages. */
class CurrencySelector implements ActionListener {

    private final OrderConfirmPanel panel;

    CurrencySelector(OrderConfirmPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderMessage message = panel.getMessage();
        // Ignored when the panel has no message or the source is not a button; unticking the box
        // clears the acknowledgement.
        if (message != null && e.getSource() instanceof AbstractButton) {
            message.getModel().setAcknowledged(((AbstractButton) e.getSource()).isSelected());
        }
    }
}
