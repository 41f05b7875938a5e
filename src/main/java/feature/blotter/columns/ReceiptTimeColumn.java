package feature.blotter.columns;

import feature.formatter.rcpttime.ReceiptTimeFormatter;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import norrivio.attribs.ticketownership.OatsOrderTime;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.BrList;
import jcolumn.ColumnSpec;
import jcolumn.OrderColumn;

import jtable.basic.CellContext;

import veldaren.JTSDateCellEditor;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * Shows one of the times the audit trail keeps for an order, e.g. when its ticket was received.
 * The column is made for one order time attribute and reads that attribute off each row's order.
 */
public class ReceiptTimeColumn extends OrderColumn {

    private static final long serialVersionUID = 1L;

    /**
     * Tested by the blotter column stylers of this package; it stays null, so they take their
     * normal path.
     */
    private static StringUtils[] flowGuard;

    private final OatsOrderTime orderTime;

    public ReceiptTimeColumn(OatsOrderTime orderTime, ColumnSpec column) {
        super(orderTime.getId(), new BrList(column));
        this.orderTime = orderTime;
    }

    public static StringUtils[] flowGuard() {
        return flowGuard;
    }

    /** The order time attribute the column shows. */
    public OatsOrderTime getOrderTime() {
        return orderTime;
    }

    /**
     * Builds the column's receipt time editor: a date editor for the column's order time, showing
     * times in the blotter's receipt time format and starting from today.
     */
    protected void createCellEditor() {
        ReceiptTimeFormatter formatter = new ReceiptTimeFormatter(
                ClientContext.getInstance().getServices().getBlotter().getConfig().getReceiptTimeFormat());
        setCellEditor(JTSDateCellEditor.newReceiptTimeEditorInstance(orderTime, formatter, CalendarDate.now()));
    }

    /** The editor is built the first time the column is asked for it. */
    @Override
    protected void onEditorCreated() {
        createCellEditor();
    }

    /** The editor of the row's cell in the context. */
    public TableCellEditor getCellEditor(CellContext context, Object row) {
        return getCellEditorFor(context, row);
    }

    /** Styles the cell's component as the column renders the value, without focus. */
    public void configureComponent(CellContext context, Object value, Component component, boolean selected) {
        configureRenderer(context, value, component, selected, false);
    }

    /** The time held on the row's order, or null when the row has no order or no such time. */
    @Override
    public Object extractValue(OrderRow row) {
        Order order = row == null ? null : row.getOrder();
        if (Order.isEmpty(order)) {
            return null;
        }
        Object time = order.getAttributes().getValue(orderTime.getClass());
        return orderTime.isPresent(time) ? (CalendarDate) time : null;
    }
}
