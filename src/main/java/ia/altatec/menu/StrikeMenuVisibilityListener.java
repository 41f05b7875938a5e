/*
 * Before the strike popup shows, sets each of its items from the current strike setting. The all
 * and custom boxes follow the strike type, and each submenu selects the item whose key matches the
 * stored value.
 */
package ia.altatec.menu;

import com.ib.jolt.gui.PopupMenuAdapter;
import com.ib.jolt.util.Sets;

import app.gui.OptionMenu;
import app.gui.SelectableOption;
import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;
import ia.altatec.model.AltaTecPanel;

import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;

final class StrikeMenuVisibilityListener extends PopupMenuAdapter {
    final AltaTecPanel model;
    final JCheckBoxMenuItem allItem;
    final JCheckBoxMenuItem customItem;
    final OptionMenu sigmasMenu;
    final Map sigmasItems;
    final OptionMenu percentMenu;
    final Map percentItems;

    StrikeMenuVisibilityListener(AltaTecPanel model, JCheckBoxMenuItem allItem,
                                 JCheckBoxMenuItem customItem, OptionMenu sigmasMenu,
                                 Map sigmasItems, OptionMenu percentMenu, Map percentItems) {
        this.model = model;
        this.allItem = allItem;
        this.customItem = customItem;
        this.sigmasMenu = sigmasMenu;
        this.sigmasItems = sigmasItems;
        this.percentMenu = percentMenu;
        this.percentItems = percentItems;
    }

    @Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        StrikeSetting setting = model.getContent().getStrikeSetting();
        // The type can have only one value, so at most one of these two boxes ends up checked.
        allItem.setSelected(setting.getType() == StrikeType.ALL);
        customItem.setSelected(setting.getType() == StrikeType.CUSTOM);
        // Custom can be chosen only when custom strikes exist.
        customItem.setEnabled(!Sets.notNull(setting.getCustomStrikes()).isEmpty());

        // The sigma and percent lookups use the stored values whatever the type is, and a value
        // with no entry in its map gives a null option.
        SelectableOption sigmaItem = (SelectableOption) sigmasItems.get(setting.getSigmas());
        sigmasMenu.setSelectedOption(sigmaItem);

        SelectableOption percentItem = (SelectableOption) percentItems.get(setting.getPercentRange());
        percentMenu.setSelectedOption(percentItem);
    }
}
