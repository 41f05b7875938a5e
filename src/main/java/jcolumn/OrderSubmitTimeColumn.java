/*
 * Shows when an order was submitted, falling back to its creation time. In release mode it also
 * sorts rows by that time, or by the order's update time when neither exists. getTimestamp picks
 * the time shown, getSortTime extends it for sorting, and the static comparator compares the
 * resulting milliseconds. The column is read-only: isEditable returns false and setValue ignores
 * input.
 */
package jcolumn;

import feature.formatter.rcpttime.ReceiptTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import jtable.basic.CellContext;

import jutils.CalendarDate;
import jutils.TimeFormat;

import trader.common.tag.Tags;

public class OrderSubmitTimeColumn extends OrderColumn {
    @Override
    public Comparator<TableRow> comparatorFor(SortContext context) {
        // One stateless comparator instance is shared by every column and every sort.
        return timeComparator;
    }

    @Override
    public boolean isEditable(CellContext context, Object owningCell) {
        return false;
    }
    /**
     * Declared after its use in comparatorFor, which works because static fields are set when the
     * class loads, before any instance method runs.
     */
    private static final Comparator<TableRow> timeComparator = OrderSubmitTimeColumn::compareTimes;
    /**
     * A shared static formatter that produces 24-hour times such as 14:05:09.
     */
    private static final SimpleDateFormat timeFormat = new TimeFormat("HH:mm:ss");
    private static final String transmitTimeKey = "TransmitTimeColumn";

    public OrderSubmitTimeColumn() {
        super(3466, ColumnType.ORDER);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int identifierId) {
        super.initialize(clientContext, layout, 3466);
        setHeaderText(Tags.SUBMIT_TIME.getText());
        setIdentifier(Tags.SUBMIT_TIME_TIP.getText());
    }

    @Override
    public Object extractValue(TableRow tableRow) {
        CalendarDate timeStamp = getTimestamp(tableRow);
        // CalendarDate.NONE marks a row with no usable time, so the cell is left blank.
        if (timeStamp == CalendarDate.NONE) {
            return null;
        }
        // The context chooses between the plain HH:mm:ss form and ReceiptTimeFormatter.
        if (getContext().usesPlainTimeFormat()) {
            return timeFormat.format(Long.valueOf(timeStamp.getTimeInMillis()));
        }
        return ReceiptTimeFormatter.format(timeStamp);
    }

    private static CalendarDate getTimestamp(TableRow tableRow) {
        boolean debug = isDebugMode();
        CalendarDate timestamp;
        Order order = tableRow.getOrder();
        if (!debug) {
            // Outside debug mode an invalid order yields NONE before its details are read.
            if (Order.isInvalid(order)) {
                return CalendarDate.NONE;
            }
            order = tableRow.getOrder();
        }
        timestamp = order.getDetails().getSubmitTime();
        if (!debug) {
            // Fall back to the creation time, then to the empty marker
            if (timestamp == null) {
                timestamp = tableRow.getOrder().getDetails().getCreateTime();
            }
            if (timestamp == null) {
                timestamp = CalendarDate.NONE;
            }
        }
        return timestamp;
    }

    private static CalendarDate getSortTime(TableRow tableRow) {
        boolean release = isReleaseMode();
        CalendarDate timestamp = getTimestamp(tableRow);
        if (!release) {
            return timestamp;
        }
        // In release mode only, a row with no submit or create time sorts by its update time. If
        // that is missing too, it sorts by NONE's milliseconds.
        if (timestamp == null || timestamp == CalendarDate.NONE) {
            Order order = tableRow.getOrder();
            if (!Order.isInvalid(order)) {
                order = tableRow.getOrder();
                timestamp = order.getDetails().getUpdateTime();
            }
            if (timestamp == null) {
                timestamp = CalendarDate.NONE;
            }
        }
        return timestamp;
    }

    @Override
    public void setValue(CellContext context, Object row, Object newValue) {
    }

    protected List<String> getSortKeys() {
        return Arrays.asList("TransmitTimeColumn");
    }

    private static int compareTimes(TableRow tableRow, TableRow tableRow2) {
        // Long.compare puts earlier times first, without the overflow that subtracting millisecond
        // values could cause.
        return Long.compare(getSortTime(tableRow).getTimeInMillis(), getSortTime(tableRow2).getTimeInMillis());
    }
}
