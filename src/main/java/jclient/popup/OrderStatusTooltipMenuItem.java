/*
 * Check box menu item bound to the show-order-status-tooltip table preference, which is read and
 * written through the ClientContext singleton on every access. updateForColumn makes it visible,
 * with its check mark matching the preference, only for the column with id 3304. It hides the item
 * for any other column or for none. Static accessors let other classes in the package read the
 * column and read or change the preference.
 */
package jclient.popup;

import javax.swing.JCheckBoxMenuItem;

import jclient.ClientContext;

import jcolumn.Column;

import ji18n.Language;

import jutils.StringUtils;

public class OrderStatusTooltipMenuItem extends JCheckBoxMenuItem {

    private Column column;
    
    private boolean isStatusTooltipOn() {
        return ClientContext.instance().preferences().tableSettings().showOrderStatusTooltip();
    }
    
    private void setStatusTooltipOn(boolean value) {
        ClientContext.instance().preferences().tableSettings().setShowOrderStatusTooltip(value);
    }
    
    public OrderStatusTooltipMenuItem() {
        super(Language.a("ShowOrderStatusTooltip"));
        addActionListener(new ActionHandler(this));
    }

    public void updateForColumn(Column column) {
        StringUtils[] flags = TypeSelectAction.flags();
        this.column = column;

        if (flags != null) {
            // Visible only when the column is present and its id is exactly 3304; every other case
            // falls through to hiding.
            if (this.column != null)
                if (this.column.getColumnId() == 3304) {
                    setVisible(true);
                    setSelected(isStatusTooltipOn());
                    return;
                }
        }
        
        setVisible(false);
    }

    static Column columnOf(OrderStatusTooltipMenuItem item) {
        return item.column;
    }

    static boolean statusTooltipOf(OrderStatusTooltipMenuItem item) {
        return item.isStatusTooltipOn();
    }

    static void setStatusTooltip(OrderStatusTooltipMenuItem item, boolean value) {
        item.setStatusTooltipOn(value);
    }

    static boolean isTooltipOn(OrderStatusTooltipMenuItem item) {
        return item.isStatusTooltipOn();
    }

    static void setTooltipOn(OrderStatusTooltipMenuItem item, boolean value) {
        item.setStatusTooltipOn(value);
    }
}
