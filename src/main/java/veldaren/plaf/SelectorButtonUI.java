package veldaren.plaf;

import feature.selector.SelectorRegistry;

/**
 * UI of a menu item registered with the feature selector: it hides as ScrollBarUI does and keeps
 * the selector item, with its kind, that the menu item stands for.
 */
public class SelectorButtonUI extends ScrollBarUI {

    private final SelectorRegistry.Item menuAction;

    public SelectorButtonUI(SelectorRegistry.Item menuAction) {
        this.menuAction = menuAction;
    }

    public SelectorRegistry.Item getMenuAction() {
        return menuAction;
    }
}
