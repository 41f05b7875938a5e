package jalrotor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Starts every keyboard search of the account combo box afresh: when the list opens the typed
 * prefix is cleared and the current choice remembered, and a cancelled list restores that choice.
 */
final class PortfolioObserver implements PopupMenuListener {
    private final ComboBoxSearchSelector selector;

    PortfolioObserver(ComboBoxSearchSelector selector) {
        this.selector = selector;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        ComboBoxSearchSelector.clearSearch(selector);
        ComboBoxSearchSelector.setLastSelection(selector,
                ComboBoxSearchSelector.getComboBox(selector).getComboBox().getSelectedItem());
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        ComboBoxSearchSelector.clearSearch(selector);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        Object last = ComboBoxSearchSelector.getLastSelection(selector);
        if (last != null) {
            ComboBoxSearchSelector.getComboBox(selector).getComboBox().setSelectedItem(last);
        }
    }
}
