package jcolumn.greeks;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.PositionColumn;
import jcolumn.TickerColumn;

import jutils.Quantity;

import trader.common.tag.Tag;

/**
 * Base of the greek columns of position tables, with the position size the greek values are
 * scaled by.
 */
public abstract class GreekTickerColumn extends TickerColumn {

    protected GreekTickerColumn(int columnId, int width) {
        super(columnId, width, ColumnType.GREEK);
    }

    /** The row's position size; Double.MAX_VALUE when it is not known. */
    public static double tickerValue(TableRow row) {
        Quantity size = row == null ? null : PositionColumn.getPositionSize(row);
        return Quantity.isValid(size) ? size.doubleValue() : Double.MAX_VALUE;
    }

    /** The greek of the row as a number: the column's numeric value; Double.MAX_VALUE when there is none. */
    public double greekValue(OrderRow row) {
        return getNumericValue(row);
    }

    /**
     * The size of the row's position, by which the time value of one unit is scaled; Double.MAX_VALUE
     * when it is not known.
     */
    public static double getOptionTimeValue(OrderRow row) {
        return tickerValue(row);
    }

    private static final GreekApplicability GREEK_ROWS = new GreekApplicability() { };

    /** Whether the row has greeks at all: its contract is an option, a derivative or a combo. */
    protected boolean isGreekRow(OrderRow row) {
        return GREEK_ROWS.isEligible(row);
    }

    /** Whether the column shows a value for the row; as isApplicable. */
    public boolean isVisible(OrderRow row) {
        return isApplicable(row);
    }

    /** Decimals the greek is shown with: none in a compact layout, two otherwise. */
    protected int precision() {
        Layout layout = getLayout();
        return layout != null && layout.isCompact() ? 0 : 2;
    }

    /** Sets the column's description, the second line in the column list, to the tag's text. */
    protected void setDescriptionTag(Tag tag) {
        setDescription(tag == null ? null : tag.getText());
    }

    /** A two-line tooltip: the header over the value; the header alone when there is no value. */
    protected static String buildTooltip(String header, String value) {
        if (value == null || value.isEmpty()) {
            return header;
        }
        return "<html>" + header + "<br>" + value + "</html>";
    }

    private transient AccessMarkerB valueFormatter;

    /** Binds the column to its layout with the marker that reads and formats its greek; values cached before are dropped. */
    protected void configureGreek(ClientContext context, Layout layout, AccessMarkerB formatter) {
        super.configure(context, layout, getColumnId());
        valueFormatter = formatter;
        clearCache();
    }

    /** The marker the column reads and formats its greek with, as configureGreek set it. */
    protected AccessMarkerB valueFormatter() {
        return valueFormatter;
    }

    /** Drops the values the column keeps between paints; a column that keeps none has nothing to drop. */
    protected void clearCache() {
    }
}
