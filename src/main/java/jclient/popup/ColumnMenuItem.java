/*
 * Menu item labelled with the column-name tag that remembers the column it acts on and is visible
 * only for unpinned columns. A ColumnMenuListener handles its action.
 */
package jclient.popup;

import jcolumn.Column;
import jcolumn.SortClickHelper;

import veldaren.menu.KeyedMenuItem;
import veldaren.menu.MenuKeys;

import jutils.ActionDispatcher;

import trader.common.tag.Tags;

public class ColumnMenuItem extends ActionDispatcher implements KeyedMenuItem {
    protected Column column;
    
    /**
     * Derived once, at construction, from the text at that moment, so later text changes leave the
     * key as it was.
     */
    protected final String menuKey = MenuKeys.fromText(getText());
    
    public ColumnMenuItem() {
        super(Tags.COLUMN_NAME.text());
        addActionListener(new ColumnMenuListener(this));
    }

    @Override
    public String getMenuKey() {
        return menuKey;
    }
    
    /**
     * sets the column to be acted upon
     * 
     * @param column the column for this table item
     */
    public void setColumn(Column column) {
        this.column = column;
        setVisible(SortClickHelper.isUnpinnedColumn(this.column));
    }
}
