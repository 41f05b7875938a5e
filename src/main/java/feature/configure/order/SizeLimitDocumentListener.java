package feature.configure.order;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the presets page's controls whenever the text of the size limit field changes.
 */
class SizeLimitDocumentListener implements DocumentListener {
    final OrderDefaultsPanel3 panel;

    SizeLimitDocumentListener(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        OrderDefaultsPanel3.saveOrderFor(panel);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        OrderDefaultsPanel3.saveOrderFor(panel);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        OrderDefaultsPanel3.saveOrderFor(panel);
    }
}
