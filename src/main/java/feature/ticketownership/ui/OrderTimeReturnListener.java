package feature.ticketownership.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the typing in a time field of a OrderTimePanel: each change checks the fields again, so the
 * confirm button is enabled exactly while the typed times are valid.
 */
class OrderTimeReturnListener implements DocumentListener {

    private final OrderTimePanel panel;

    OrderTimeReturnListener(OrderTimePanel panel) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        OrderTimePanel.refreshTypedValidity(panel);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        OrderTimePanel.refreshTypedValidity(panel);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        OrderTimePanel.refreshTypedValidity(panel);
    }
}
