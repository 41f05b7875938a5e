package veldaren.plaf;

import feature.selector.SelectorKind;
import feature.selector.menu.MenuManager;

/**
 * Brings a menu item in line with the feature selector: told the kind registered for the item,
 * or null when none is.
 */
public interface MenuItemUpdater {

	void update(MenuManager owner, SelectorKind kind);
}
