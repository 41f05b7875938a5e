/*
 * Base for the short-selling rate columns. A subclass supplies getNumericValue, and the sort value
 * and the cell text are both formatted from it with FeeRateColumn's static helpers, so
 * Double.MAX_VALUE from a subclass becomes null in either.
 */
package feature.shortablecols;

import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;

import jclient.OrderRow;

import jcolumn.ColumnSpec;
import jcolumn.SortableColumnMarker;
import jcolumn.StretchableColumnMarker;
import jcolumn.sort.SnapshotSortableTickerColumn;

abstract class AbstractSLBRateColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, StretchableColumnMarker
{
    AbstractSLBRateColumn(int colTypeId, int desc, ColumnSpec spec)
    {
        super(colTypeId, desc, spec);
        setAlignment(SwingConstants.RIGHT);
    }

    /**
     * The sort value is the percent form, built from 100 times the rate while the shared rules are
     * set.
     */
    @Override
    public Object extractValue(OrderRow row)
    {
        double val = getNumericValue(row);
        return FeeRateColumn.formatPercent(val);
    }

    /**
     * The displayed text keeps the raw rate in the four-decimal pattern instead of the percent.
     */
    @Override
    public Object getText(OrderRow row)
    {
        double feeVal = getNumericValue(row);
        return FeeRateColumn.formatRate(feeVal);
    }

    @Override
    public boolean isStretchable()
    {
        return true;
    }

    /** A link in the column's tooltip was followed; rate columns with a help page open it. */
    public void onHyperlink(HyperlinkEvent e)
    {
    }
}
