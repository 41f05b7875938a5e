package jcolumn.portfolio;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import jalrotor.AccountNames;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.TableRow;
import jclient.ValueProvider;
import jcolumn.PositionColumn;
import jcolumn.SectionPositionColumn;
import jcolumn.TickerColumn;
import jtable.basic.RowCollection;
import jutils.Quantity;
import jutils.StringUtils;
import trader.common.tag.Tags;

/**
 * A column showing the value of a position. Its static helpers are shared by the other value
 * columns of the position tables: group totals, the value tooltip and the estimate styling.
 */
public class PositionValueColumn extends SectionPositionColumn {

    /** The value of the whole position, long or short, under the market value heading. */
    public PositionValueColumn() {
        this(jcolumn.ColumnType.MARKET_VALUE.getCode(), 90);
        setHeaderText("Position Value");
    }

    protected PositionValueColumn(int columnId, int width) {
        super(columnId, width);
    }

    /**
     * The row's position value: its size times the contract's price and multiplier;
     * Double.MAX_VALUE when the size or price is not known.
     */
    @Override
    protected double priceOf(jclient.LabelledRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        Quantity size = row == null ? null : PositionColumn.getPositionSize(row);
        if (contract == null || !Quantity.isValid(size)) {
            return Double.MAX_VALUE;
        }
        double price = contract.getPrice();
        return StringUtils.isValidValue(price) ? size.doubleValue() * price * contract.getMultiplier() : Double.MAX_VALUE;
    }

    /**
     * The group's value for the provider: the sum of its rows' values. Double.MAX_VALUE (no total)
     * when no row has a valid value; null and excluded rows and the group row itself are skipped.
     */
    public static double aggregate(ValueProvider provider, PositionEntry position, RowCollection<OrderRow> rows, boolean forceCalc) {
        double total = 0.0;
        boolean found = false;
        if (rows == null) {
            return Double.MAX_VALUE;
        }
        for (OrderRow row : rows) {
            if (row == null || row == position || row.isExcluded()) {
                continue;
            }
            double value = valueOf(provider, row, forceCalc);
            if (StringUtils.isValidValue(value)) {
                total += value;
                found = true;
            }
        }
        return found ? total : Double.MAX_VALUE;
    }

    /** A group row's value comes from the group; any other row's from the provider column. */
    private static double valueOf(ValueProvider provider, OrderRow row, boolean forceCalc) {
        if (row instanceof PositionEntry) {
            return ((PositionEntry) row).getValue(provider, forceCalc);
        }
        return provider instanceof TickerColumn ? ((TickerColumn) provider).getNumericValue(row) : Double.MAX_VALUE;
    }

    /**
     * True when the row holds a position whose value cannot be worked out, because its contract
     * has no price.
     */
    public static boolean isValueUnavailable(TableRow row) {
        if (row == null) {
            return false;
        }
        Quantity size = PositionColumn.getPositionSize(row);
        if (!Quantity.isValid(size) || size.isZero()) {
            return false;
        }
        Contract2 contract = row.getContract();
        return contract == null || contract.getPrice() == Double.MAX_VALUE;
    }

    /** Shows an estimated value in italics and any other value upright. */
    public static void prepareRenderer(PositionEntry row, Component renderer) {
        Font font = renderer.getFont();
        if (font == null) {
            return;
        }
        int style = row != null && row.hasApproximateValue() ? font.getStyle() | Font.ITALIC : font.getStyle() & ~Font.ITALIC;
        if (style != font.getStyle()) {
            renderer.setFont(font.deriveFont(style));
        }
    }

    /**
     * The value tooltip of a position row: the prefix, then the column's header and the row's
     * value, then a hint when the value is estimated or unavailable.
     */
    public static String buildToolTip(String prefix, SectionPositionColumn column, TableRow row, MouseEvent event) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        double value = column.getValueFor(row, true);
        if (value != Double.MAX_VALUE) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(column.getHeaderText()).append(": ").append(AccountNames.format(Contract2.DEFAULT, value));
        }
        if (isValueUnavailable(row)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(Tags.VALUE_UNAVAILABLE_HINT.getText());
        } else if (row instanceof PositionEntry && ((PositionEntry) row).hasApproximateValue()) {
            sb.append(sb.length() > 0 ? "\n" : "").append(Tags.ESTIMATE_HINT.getText());
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * The value of the row's position at the unit value: its size times the unit value and the
     * contract's multiplier; Double.MAX_VALUE when the size or the unit value is not known.
     */
    public static double computeValue(TableRow row, double unitValue) {
        Contract2 contract = row == null ? null : row.getContract();
        Quantity size = row == null ? null : PositionColumn.getPositionSize(row);
        if (contract == null || !Quantity.isValid(size) || !StringUtils.isValidValue(unitValue)) {
            return Double.MAX_VALUE;
        }
        return size.doubleValue() * unitValue * contract.getMultiplier();
    }
}

