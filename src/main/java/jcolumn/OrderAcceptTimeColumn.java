/*
 * Shows when an order was accepted, as a read-only date-time column. getAcceptTime decides per row
 * between the stored time, the NOT_SET marker and null. formatAcceptTime turns that into text, and
 * hasValue and the comparator set in initialize work from the same value. NOT_SET means accepted
 * without a recorded time and displays the pending tag.
 */
package jcolumn;

import norrivio.attribs.OrderAcceptTime;

import feature.formatter.rcpttime.AcceptTimeFormatter;
import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;
import jtable.basic.CellContext;
import jutils.CalendarDate;
import trader.common.data.table.RowGroup;
import trader.common.tag.Tags;

/**
 * Column showing the time an order was accepted.
 */
public class OrderAcceptTimeColumn extends DateTimeColumn {
    /**
     * One AcceptTimeStyle instance serves as the default style for every column of this class.
     */
    private static final AwayConnectionListener timeFormatter = new AcceptTimeStyle();

    @Override
    public boolean isEditable(CellContext cellContext, Object anObject) {
        return false;
    }

    @Override
    public AwayConnectionListener getDefaultStyle() {
        return timeFormatter;
    }

    public OrderAcceptTimeColumn() {
        super(OrderAcceptTime.ID, ColumnSpec.ACCEPT_TIME);

    }

    @Override
    public void initialize(ClientContext clientContext, Layout l, int columnId) {
        super.initialize(clientContext, l, columnId);
        setHeaderText(Tags.ACCEPT_TIME_HEADER.getText());
        setIdentifier(Tags.ACCEPT_TIME_TIP.getText());
        setComparator(new OrderAcceptTimeComparator(this));
    }

    @Override
    public Object extractValue(TableRow row) {
        return formatAcceptTime(row);
    }

    @Override
    protected CalendarDate getValue2(TableRow row) {
        return getAcceptTime(row);
    }

    /**
     * Checks for an accept time on the row, or on the first row of a group.
     */
    @Override
    public boolean hasValue(TableRow row) {
        if (row.isGroup() == false) {
            return getValue2(row) != null;
        }
        // A group row has a value only when its first row does; a group with no first row has
        // none.
        TableRow firstRow = ((RowGroup) row).getFirstRow();
        if (firstRow == null) {
            return false;
        }
        CalendarDate acceptTime = getValue2(((RowGroup) row).getFirstRow());
        if (acceptTime == null) {
            return false;
        }
        return true;
    }

    @Override
    public void setCellValue(final CellContext cell, final Object value, final Object newValue) {
        // Edits are discarded, matching isEditable returning false.
        return;
    }

    private static String formatAcceptTime(TableRow row) {
        CalendarDate acceptTime = getAcceptTime(row);
        if (acceptTime == null) {
            return null;
        }
        // NOT_SET is matched by identity, so only the shared marker shows the pending text.
        if (acceptTime == CalendarDate.NOT_SET) {
            return Tags.ACCEPT_TIME_PENDING.getText();
        }
        return AcceptTimeFormatter.format(acceptTime);
    }

    private static CalendarDate getAcceptTime(TableRow row) {
        final Order order = row.getOrder();
        if (Order.isSynthetic(order)) {
            return null;
        }

        if (order.getAttributes().getAcceptTime() != null) {
            return order.getAttributes().getAcceptTime();
        } else if (order.getAttributes().isAccepted()) {
            return CalendarDate.NOT_SET;
        } else if (Order.isSynthetic(order.getParent())) {
            return null;
        } else if (order.getParent().getAttributes().isAccepted() == false) {
            return null;
        }

        return CalendarDate.NOT_SET;
    }
}
