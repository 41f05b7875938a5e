/*
 * A context menu with insert-blank-row and delete-row items, each wired to its own action that
 * holds this menu. showFor hides whichever items the table's context does not allow, then shows
 * the popup at the given point in the table's coordinates. setTarget and clearTarget do nothing,
 * so the menu keeps no target.
 */
package jclient.popup;

import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.popup.BasePopupMenu;
import jclient.ClientContext;
import jclient.ClientSettings;
import jclient.CustomTable;

import trader.common.tag.Tags;

/**
 * Context menu for inserting and deleting table rows.
 */
public class TableContextMenu extends BasePopupMenu implements DestinationTreeModel {

    static jclient.page.Page currentPage() {
        return ClientContext.getMainWindow().getActivePage();
    }

    public TableContextMenu asMenu() {
        return this;
    }

    /**
     * Both items are created during field initialisation, before the constructor body adds their
     * listeners and puts them into the popup.
     */
    private final JMenuItem insertRowItem = new JMenuItem(Tags.INSERT_BLANK_ROW.getText());
    private final JMenuItem deleteRowItem = new JMenuItem(Tags.DELETE_ROW.getText());

    public TableContextMenu() {
        insertRowItem.addActionListener(new InsertRowAction(this));
        deleteRowItem.addActionListener(new DeleteRowAction(this));

        addItems();
    }


    @Override
    public void setTarget(Object context) {
    }
    
    @Override
    public void clearTarget() {
    }

    protected void clearItems() {
        clearPopup();
    }

    protected void addItems() {
        addComponent(insertRowItem);
        addComponent(deleteRowItem);
    }

    protected void addItem(JMenuItem item) {
        addComponent(item);
    }

    public void showFor(CustomTable table, Point point) {
        insertRowItem.setVisible(table.getContext().canInsertBlankRow());
        deleteRowItem.setVisible(table.getContext().canDeleteRow());
        getPopup().show(table, point.x, point.y);
    }

    /**
     * Both this accessor and activeSettings return ClientSettings.getInstance().
     */
    static ClientSettings defaultSettings() {
        return ClientSettings.getInstance();
    }

    static ClientSettings activeSettings() {
        return ClientSettings.getInstance();
    }


    @Override
    public JPopupMenu getPopupMenu() {
        return getPopup();
    }
}
