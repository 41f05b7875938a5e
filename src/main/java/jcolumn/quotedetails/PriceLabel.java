package jcolumn.quotedetails;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

import trader.common.tag.Tags;

/**
 * The snapshot mark of a price group cell: the snapshot icon, told apart by its tooltip, in the
 * font of the group's cells.
 */
class PriceLabel extends JLabel {

    private final PricesGroupColumn column;

    PriceLabel(PricesGroupColumn column, Icon icon) {
        super(icon);
        this.column = column;
        setToolTipText(Tags.SNAPSHOT_LINK_TOOLTIP.getText());
    }

    /** The group the mark belongs to. */
    PricesGroupColumn getColumn() {
        return column;
    }

    /** Follows the font of the group's shared cells while none is set on the label. */
    @Override
    public Font getFont() {
        Font font = super.getFont();
        return font != null ? font : PricesGroupColumn.sharedRenderer.getFont();
    }
}
