/*
 * Each time the user name combo's list is about to open, its items are replaced with the user
 * names from the client settings, and the earlier choice is kept.
 */
package feature.algotrader;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jclient.ClientContext;

/**
 * Refills the user name combo with the known user names each time its list opens.
 */
class UserNamePopupListener implements PopupMenuListener {

    private final AlgoOrderPanel panel;

    UserNamePopupListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        veldaren.EditableCombo combo = AlgoOrderPanel.userNameComboOf(panel);
        // Read before removeAllItems clears the list, so the same choice can be selected again
        // once the names are refilled.
        Object selected = combo.getSelectedItem();
        combo.removeAllItems();
        for (Object name : ClientContext.get().getSettings().getUserNames().values()) {
            combo.addItem(name);
        }
        combo.setSelectedItem(selected);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
