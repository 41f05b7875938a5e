package trader.permticket.header;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.quotedetails.PricesGroupColumn;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The ticket header column (id 2021) that shows the national best bid and offer in one cell, the
 * bid price, a separator and the ask price (see PriceHeaderPanel).
 */
public class NBBOGroupColumn extends PricesGroupColumn {

    /** The id of the column in the ticket header layouts. */
    public static final int COLUMN_ID = 2021;

    private static final int WIDTH = 180;
    private static final int MINIMUM_WIDTH = 120;

    /** The gap, in pixels, kept between the separator and the ask price. */
    private static final int ASK_GAP = 2;

    public NBBOGroupColumn() {
        super(COLUMN_ID, COLUMN_ID, ColumnType.DEFAULT);
    }

    @Override
    public boolean isEnabledFor(OrderRow row) {
        return true;
    }

    @Override
    public int getColumnWidth() {
        return WIDTH;
    }

    /** The header never narrows the column below the width both prices need. */
    @Override
    public int getMinimumWidth() {
        return Math.max(MINIMUM_WIDTH, super.getMinimumWidth());
    }

    @Override
    public Tag getTag() {
        return Tags.NBBO_PRICE;
    }

    /** The border of the ask price renderer: a small gap after the separator before the price. */
    public static Border createRendererBorder() {
        return BorderFactory.createEmptyBorder(0, ASK_GAP, 0, 0);
    }
}
