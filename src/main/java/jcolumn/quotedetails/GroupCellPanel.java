package jcolumn.quotedetails;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * The panel a group column draws its cell's parts in; over the panel the tooltip is the group's
 * header.
 */
class GroupCellPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final transient PricesGroupColumn column;

    GroupCellPanel(PricesGroupColumn column) {
        this.column = column;
    }

    PricesGroupColumn getColumn() {
        return column;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        Tag tag = column == null ? null : column.getHeaderTag();
        return tag == null ? super.getToolTipText(event) : tag.getText();
    }
}
