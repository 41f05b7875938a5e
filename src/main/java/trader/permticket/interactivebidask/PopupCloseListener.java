/*
 * Closes all popups of a ruler price popup when a property change moves away from the table that
 * popup currently holds.
 */
package trader.permticket.interactivebidask;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import veldaren.table.sparse.SparseTable;

class PopupCloseListener implements PropertyChangeListener {
    PopupCloseListener(RulerPriceWandPopup popup) {
        this.popup = popup;
    }

    final RulerPriceWandPopup popup;
    
    @Override public void propertyChange(PropertyChangeEvent evt) {
        SparseTable table = RulerPriceWandPopup.tableOf(popup);
        // Compared by identity: events whose old value is not the popup's current table are
        // ignored.
        if (evt.getOldValue() != table) {
            return;
        }
        if (evt.getNewValue() != RulerPriceWandPopup.tableOf(popup)) {
            popup.closeAllPopups();
        }
    }
}
