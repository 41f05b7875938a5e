package veldaren.table;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.function.Supplier;

/**
 * Closes an editor's hot list popup when the editor loses the keyboard focus to a component
 * outside the popup. The popup is looked up at each focus change, since the editor creates it
 * only when it is first needed.
 */
public class JtsHotListPopupCloser implements FocusListener {

    private final Supplier<? extends ValueEditorPopup<?>> popup;

    /**
     * @param popup gives the editor's current popup, or null when it has none
     */
    public JtsHotListPopupCloser(final Supplier<? extends ValueEditorPopup<?>> popup) {
        this.popup = popup;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        // Gaining the focus leaves an open popup as it is.
    }

    @Override
    public void focusLost(final FocusEvent e) {
        if (e.isTemporary()) {
            // e.g. the window was deactivated for a moment; the popup stays.
            return;
        }
        final ValueEditorPopup<?> p = popup.get();
        if (p == null || !p.isPopupShowing()) {
            return;
        }
        // Focus moving into the popup itself (its list) must not close it.
        final java.awt.Component to = e.getOppositeComponent();
        if (to != null && p.getDialog() != null && javax.swing.SwingUtilities.isDescendingFrom(to, p.getDialog())) {
            return;
        }
        p.onCanceled();
    }
}
