/*
 * Menu action labelled with a tree item's label; performing it passes the owning popup's combo and
 * the item to SimpleTreeCombo.chooseItem, and getItem exposes the item to package code.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

class ItemAction extends trader.action.WindowAction {

    final ComboMenuPopup owner;

    private final TreeNodeItem item;

    ItemAction(ComboMenuPopup owner, TreeNodeItem item) {
        super(item.getLabel());
        this.owner = owner;
        this.item = item;
    }

    @Override
    protected void perform(ActionEvent e) {
        veldaren.table.SimpleTreeCombo.chooseItem(owner.combo, item);
    }

    static TreeNodeItem getItem(ItemAction action) {
        return action.item;
    }

}
