package feature.ticketownership.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the typing in a time field of a OrderCancelTimePanel: each change checks the fields again, so the
 * confirm button is enabled exactly while the typed times are valid.
 */
class ReturnTimeFocusListener implements DocumentListener {

    private final OrderCancelTimePanel panel;

    ReturnTimeFocusListener(OrderCancelTimePanel panel) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        OrderCancelTimePanel.refreshTypedValidity(panel);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        OrderCancelTimePanel.refreshTypedValidity(panel);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        OrderCancelTimePanel.refreshTypedValidity(panel);
    }
}
