/*
 * Builds the menu's three check boxes under a Display header and links each one to the term
 * structure. Choosing an item writes to the term structure at once. The settings are read back
 * only when the menu opens, so what the items show comes from the settings and not from the last
 * clicks.
 */
package ia.opttermstruct;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import veldaren.JtsPopupMenu;
import veldaren.menu.HeaderMenuItem;

import twslaunch.ji18n.Messages;

/**
 * Right-click menu of the option term structure chart: which kinds of volatility it draws and
 * whether it shows prices. The items show the term structure's settings each time the menu opens.
 */
final class ChartPopupMenu extends JtsPopupMenu {
    private static final long serialVersionUID = 1L;

    private final transient OptionContract2 contract;

    private final JCheckBoxMenuItem priceBasedItem = new JCheckBoxMenuItem(OptTermTags.PRICE_BASED.text());
    private final JCheckBoxMenuItem modelBasedItem = new JCheckBoxMenuItem(OptTermTags.MODEL_BASED.text());
    private final JCheckBoxMenuItem showPriceItem = new JCheckBoxMenuItem(OptTermTags.SHOW_PRICE.text());

    ChartPopupMenu(OptionContract2 contract) {
        this.contract = contract;

        add(HeaderMenuItem.createHeader(Messages.get("Display")));
        add(priceBasedItem);
        add(modelBasedItem);
        add(showPriceItem);

        // Both volatility items share one handler that sends both flags. Clicking one item also
        // sends the other item's current state, unchanged.
        priceBasedItem.addActionListener(e -> applyVolatilityShown());
        modelBasedItem.addActionListener(e -> applyVolatilityShown());
        // Only the clicked item's new state is sent; the volatility flags are left as they are.
        showPriceItem.addActionListener(e -> this.contract.setShowPrice(showPriceItem.isSelected()));

        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Runs before every showing, so changes made to the settings outside this menu are
                // shown.
                updateItems();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** The items take the term structure's current settings. */
    private void updateItems() {
        // The filter is read again each time, so this method holds no copy of the settings.
        OptionContract2.VolatilityFilter filter = contract.getSettings().volatilityFilter();
        priceBasedItem.setSelected(filter.showPriceBased());
        modelBasedItem.setSelected(filter.showModelBased());
        showPriceItem.setSelected(contract.getSettings().isShowPrice());
    }

    private void applyVolatilityShown() {
        contract.setVolatilityShown(priceBasedItem.isSelected(), modelBasedItem.isSelected());
    }
}
