package jcolumn.quotedetails;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.ImbalanceValueSource;
import jcolumn.Layout;
import jcolumn.OpenInterestColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

/**
 * Open interest of the row contract's underlying, shown as an underlying column; the second value
 * of the underlying option data group.
 */
public class UnderlyingOpenInterestColumn extends OpenInterestColumn {

    private final transient ImbalanceValueSource detail = new UnderlyingOpenInterestDetail(this);

    public UnderlyingOpenInterestColumn() {
        super(2056, 7, ColumnType.UNDERLYING);
        setAlignment(SwingConstants.RIGHT);
    }

    /** Set up as the open interest column, identified as the underlying's. */
    @Override
    public void initialize(ClientContext ctx, Layout layout, int colIndex) {
        super.initialize(ctx, layout, colIndex);
        setIdentifier(Tags.UNDERLYING_FORMAT.format(new String[]{Tags.OPEN_INTEREST_ID.text()}));
    }

    /** The id the detail chooses its volume format by: the column id. */
    public int getFieldId() {
        return getColumnId();
    }

    @Override
    public Object extractValue(OrderRow record) {
        return detail.valueOf(record);
    }

    @Override
    public String getToolTipText(CellContext ctx, Object value, MouseEvent event) {
        return detail.tooltipOf(value);
    }
}
