package feature.activitymonitor.ui;

import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;

import veldaren.FilterComboBox;

/**
 * The profile combo of an OrdersActivityProfileSelectorPanel: a filtering combo whose clicks on
 * the closed box are handed to the panel first, so a click while the popup is open only closes it.
 */
class MoveRangeDocumentListener extends FilterComboBox<JournalEditorListener> {

    private final OrdersActivityProfileSelectorPanel owner;

    MoveRangeDocumentListener(OrdersActivityProfileSelectorPanel owner, ComboBoxModel<JournalEditorListener> model) {
        super(model);
        this.owner = owner;
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && isPopupVisible()) {
            owner.onMouseEvent(e);
            if (e.isConsumed()) {
                return;
            }
        }
        super.processMouseEvent(e);
    }

    OrdersActivityProfileSelectorPanel getOwner() {
        return owner;
    }
}
