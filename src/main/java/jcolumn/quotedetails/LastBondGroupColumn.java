/*
 * A last-price group variant shown only for bond rows. It uses its own member columns and
 * reformats the second rendered component as a price.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import jutils.StringJoiner2;

/**
 * Last group column for bonds
 */
public class LastBondGroupColumn extends LastGroupColumn {

    /**
     * Default constructor.
     */
    public LastBondGroupColumn() {
        super(2120, 1, ColumnType.GROUP);
    }

    @Override
    public boolean isVisibleFor(OrderRow order_row) {
        if (order_row == null) {
            return false;
        }
        return Contract2.isBond(order_row.getContract());
    }

    @Override
    protected void applyLayout(Layout layout) {
        // Registers four members; in the stacked layout the first three get alignment 2 and column
        // 16 keeps its default.
        setMemberColumnIds(new Integer[] { 7, 30, 8, 16 });
        if (isStackedLayout()) {
            getGroupColumns().findById(7).setAlignment(2);
            getGroupColumns().findById(30).setAlignment(2);
            getGroupColumns().findById(8).setAlignment(2);
        }
    }

    @Override
    protected Component buildTrailingComponent(List<Component> comps) {
        // Takes the second rendered component and, if it is a label whose text is not a
        // placeholder, rewrites the text with formatPrice; any other component is returned
        // unchanged.
        Component comp = comps.get(1);
        if(comp instanceof JLabel) {
            JLabel label = (JLabel)comp;
            String text = label.getText();
            if(!BaseLabelColumn.isPlaceholder(text)) {
                label.setText(StringJoiner2.formatPrice(text));
            }
        }
        return comp;
    }
}
