/*
 * Document listener that asks the owning OrderEntryPanel to rerun its extra check whenever text is
 * inserted or removed.
 */
package feature.configure.order;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {
    TextChangeListener(OrderEntryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        OrderEntryPanel.refreshExtraCheck(this.owner);
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        OrderEntryPanel.refreshExtraCheck(this.owner);
    }

    /**
     * Attribute-only changes leave the text unchanged, so they trigger no check.
     */
    @Override
    public void changedUpdate(DocumentEvent event) {
    }

    final OrderEntryPanel owner;
}
