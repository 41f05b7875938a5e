package feature.ticketownership.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import trader.order.entry.OrderEntryField;

/**
 * Watches the typing in a time field of a OrderTimePanel only while the field has the focus: the
 * typing listener is added on focus and removed, after a last check, when the focus leaves.
 */
class OrderTimeFocusListener extends FocusAdapter {

    private final OrderTimePanel panel;
    private final OrderEntryField field;
    private final OrderTimeReturnListener listener;

    OrderTimeFocusListener(OrderTimePanel panel, OrderEntryField field, OrderTimeReturnListener listener) {
        this.panel = panel;
        this.field = field;
        this.listener = listener;
    }

    @Override
    public void focusGained(FocusEvent e) {
        field.getTextField().getDocument().removeDocumentListener(listener);
        field.getTextField().getDocument().addDocumentListener(listener);
    }

    @Override
    public void focusLost(FocusEvent e) {
        field.getTextField().getDocument().removeDocumentListener(listener);
        OrderTimePanel.refreshTypedValidity(panel);
    }
}
