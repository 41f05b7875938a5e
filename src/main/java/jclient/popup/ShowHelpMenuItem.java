/*
 * Menu item labelled from the Show_help key, visible only while a column is set. GatewayFrame
 * handles its action, and the static columnOf exposes the column within the package.
 */
package jclient.popup;

import jcolumn.Column;

import veldaren.menu.KeyedMenuItem;
import veldaren.menu.MenuKeys;

import trader.common.tag.TagMenuItem;

public class ShowHelpMenuItem extends TagMenuItem implements KeyedMenuItem {
    private Column column;

    /**
     * Derived once, at construction, from the item's text at that moment.
     */
    private final String menuKey = MenuKeys.fromText(getText());

    @Override
    public String getMenuKey() {
        return menuKey;
    }

    public ShowHelpMenuItem() {
        super("Show_help");
        addActionListener(new GatewayFrame(this));
    }
    
    public void setColumn(Column column) {
        this.column = column;
        setVisible(column != null);
    }

    static Column columnOf(ShowHelpMenuItem item) {
        return item.column;
    }
}
