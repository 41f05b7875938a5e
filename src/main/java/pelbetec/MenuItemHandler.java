package pelbetec;

import javax.swing.JMenuItem;

import veldaren.MenuItemCondition;

/**
 * Keeps an item of a menu window up to date: shown always, enabled while the window enables it
 * and the item's own rule allows it.
 */
public class MenuItemHandler extends MenuItemCondition {
    protected final BaseMenuWindow owner;

    public MenuItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(item);
        this.owner = owner;
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public boolean shouldEnable() {
        return owner.isItemEnabled(getItem()) && allows();
    }

    /** The item's own rule; true by default. */
    protected boolean allows() {
        return true;
    }
}
