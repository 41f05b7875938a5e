package feature.selector;

import javax.swing.MenuElement;

import trader.common.tag.Tag;

/**
 * Adds menu entries to a selector manager: each entry under its menu, by tag and category, and
 * the menu itself tied to the owner's helper.
 */
public class SelectorBuilder {

    private final SelectorManager manager;

    public SelectorBuilder(SelectorManager manager) {
        this.manager = manager;
    }

    public SelectorManager getManager() {
        return manager;
    }

    /** Whether entries of the menu are registered already. */
    public boolean isRegistered(MenuElement menu) {
        return manager.isRegistered(menu);
    }

    /** Lists the entry of the menu under the tag and category. */
    public void addItem(MenuElement menu, Tag tag, SelectorCategory category) {
        manager.register(menu, tag, category);
    }

    /** Registers the menu; the helper drops it again when its owner is destroyed. */
    public void attach(MenuElement menu, SelectorHelper helper) {
        manager.registerMenu(menu, helper);
    }
}
