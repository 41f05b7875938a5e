package feature.ticketownership.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import trader.order.entry.OrderEntryField;

/**
 * Watches the typing in a time field of a OrderCancelTimePanel only while the field has the focus: the
 * typing listener is added on focus and removed, after a last check, when the focus leaves.
 */
class ValidityFocusListener extends FocusAdapter {

    private final OrderCancelTimePanel panel;
    private final OrderEntryField field;
    private final ReturnTimeFocusListener listener;

    ValidityFocusListener(OrderCancelTimePanel panel, OrderEntryField field, ReturnTimeFocusListener listener) {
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
        OrderCancelTimePanel.refreshTypedValidity(panel);
    }
}
