/*
 * Passes a lost-focus event on to the combo list popup that the supplier currently returns, but
 * only when that popup exists and its dialog is visible; in every other case it just logs a trace
 * message.
 */
package veldaren.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

public class HotListPopupCloser extends FocusAdapter {
    private final Supplier<ComboListPopup<?>> supplier;

    public HotListPopupCloser(Supplier<ComboListPopup<?>> c) {
        supplier = c;
    }

    @Override
    public void focusLost(FocusEvent e) {
        // The popup is looked up again on each event, so the check always sees the supplier's
        // current popup.
        ComboListPopup<?> c = supplier.get();
        Logger logger = ComboListPopup.getLogger();
        logger.trace("HotListComboPopup.HotListPopupCloser#focusLost {}", c);
        if (c != null) {
            if (c.isDialogVisible()) {
                c.processEvent(e);
                return;
            }
        }
        ComboListPopup.getLogger().trace("HotListComboPopup.HotListPopupCloser#focusLost no {}", c);
    }
}
