/*
 * Each time the expiry popup opens, sets its months and other boxes from the keys config. When
 * weeklies are enabled, it also selects the weekly option that matches the configured count.
 */
package ia.altatec.menu;

import com.ib.jolt.gui.PopupMenuAdapter;

import app.gui.OptionMenu;
import app.gui.SelectableOption;
import ia.altatec.OptionChainKeysConfig;
import ia.altatec.model.AltaTecPanel;

import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;

final class OptionMenuVisibilityListener extends PopupMenuAdapter {
    final AltaTecPanel model;
    final JCheckBoxMenuItem includeItem;
    final JCheckBoxMenuItem otherItem;
    final OptionMenu popup;
    /**
     * Raw map from weekly count to option, filled by OptionMenuBuilder.
     */
    final Map menuItems;

    OptionMenuVisibilityListener(AltaTecPanel model, JCheckBoxMenuItem includeItem,
                                 JCheckBoxMenuItem otherItem, OptionMenu popup, Map menuItems) {
        this.model = model;
        this.includeItem = includeItem;
        this.otherItem = otherItem;
        this.popup = popup;
        this.menuItems = menuItems;
    }

    @Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        OptionChainKeysConfig enabledKeys = model.getContent().getKeysConfig();
        boolean monthsAreEnabled = enabledKeys.isMonthsEnabled();
        boolean otherKeysAreEnabled = enabledKeys.isOtherEnabled();
        includeItem.setSelected(monthsAreEnabled);
        otherItem.setSelected(otherKeysAreEnabled);

        // weeklies
        boolean enabled = enabledKeys.isWeekliesEnabled();
        // With weeklies off, the weekly selection is left as it is; if months and other are also
        // both off, the other box is checked so that one choice still shows.
        if (!enabled) {
            enabled = enabledKeys.isMonthsEnabled();
            if (!enabled) enabled = enabledKeys.isOtherEnabled();
            if (!enabled) otherItem.setSelected(true);
        } else {
            // A configured count that has no entry in the map gives a null option.
            SelectableOption item = (SelectableOption)menuItems.get(model.getContent().getKeysConfig().getWeeklyCount());
            popup.setSelectedOption(item);
        }
    }
}
