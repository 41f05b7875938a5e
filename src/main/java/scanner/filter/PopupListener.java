/*
 * Keeps a ComboKeySelectionManager in step with its combo popup. The selected item is saved when
 * the popup opens and restored if the popup is cancelled, and the typed prefix is reset whenever
 * the popup closes.
 */
package scanner.filter;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupListener implements PopupMenuListener {
    final ComboKeySelectionManager manager;

    PopupListener(ComboKeySelectionManager comboKeySelectionManager) {
        manager = comboKeySelectionManager;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        manager.setSavedSelection(manager.getComboBox().getSelectedItem());
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        Object currentSelection = manager.getComboBox().getSelectedItem();

        // Restores only when an item was saved and the current item is a different object; the
        // comparison is by identity.
        if (manager.getSavedSelection() != null && currentSelection != manager.getSavedSelection())
            manager.getComboBox().setSelectedItem(manager.getSavedSelection());

        manager.clearPrefix();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        manager.clearPrefix();
    }
}
