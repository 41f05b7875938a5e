/*
 * Table column base for an order time attribute shown as a receipt time, adding a date editor for
 * non-empty order rows. The editor is created lazily from the blotter's receipt time format and
 * the current date. Each time configureComponent runs, it fills the editor's date panel from the
 * order's attribute. A class-wide flag, receiptTimeVisible, picks the path that getCellEditor,
 * isCellEditable and updateDatePanel take.
 */
package feature.ticketownership.columns;

import feature.blotter.BlotterConfig;
import feature.blotter.columns.ReceiptTimeColumn;
import feature.blotter.columns.ReceiptTimeColumn$ReceiptTimeCellEditor;
import feature.formatter.rcpttime.ReceiptTimeFormats;
import feature.formatter.rcpttime.ReceiptTimeFormatter;

import norrivio.attribs.ticketownership.OatsOrderTime;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.table.TableCellEditor;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnSpec;

import jtable.basic.CellContext;

import veldaren.JTSDateCellEditor;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tag;

public abstract class AbstractTicketOwnershipColumn extends ReceiptTimeColumn {

    /**
     * Transient, so it is null after deserialization; getCellEditor and configureComponent
     * recreate it when null.
     */
    private transient ReceiptTimeColumn$ReceiptTimeCellEditor cellEditor;
    /**
     * Static, so one value is shared by all columns of every subclass.
     */
    private static boolean receiptTimeVisible = false;

    static {
        // The static block runs after the field initializer, so the flag is true once the class
        // loads, until setReceiptTimeVisible changes it.
        if (isReceiptTimeHidden()) {
            setReceiptTimeVisible(true);
        }
    }

    public AbstractTicketOwnershipColumn(final OatsOrderTime attr, final ColumnSpec column) {
        super(attr, column);
    }

    @Override
    public boolean hasValue(final OrderRow row) {
        // A row has a value when the order time reports the cell's value as present.
        return getOrderTime().isPresent(getValue(row));
    }

    public Tag getTag() {
        return getOrderTime().getTag();
    }

    @Override
    protected void createCellEditor() {
        // The current date is read once for each editor creation and passed to the factory.
        CalendarDate currentDate = CalendarDate.now();

        BlotterConfig uistate = jclient.ClientContext.getInstance().getServices()
                .getBlotter().getConfig();

        ReceiptTimeFormatter formatter = new ReceiptTimeFormatter(uistate.getReceiptTimeFormat());
        boolean sim = isReceiptTimeHidden();
        // The factory result is cast to the receipt time editor type so that its date panel can be
        // reached later.
        cellEditor = (ReceiptTimeColumn$ReceiptTimeCellEditor) JTSDateCellEditor.newReceiptTimeEditorInstance(getOrderTime(), formatter, currentDate);
        if (sim) {
            StringUtils.setStrict(StringUtils.isStrict());
        }
    }

    @Override
    public TableCellEditor getCellEditor(final CellContext context, final Object obj) {
        // With the flag on, a non-empty order gets this column's editor, created on first use;
        // with the flag off, or for an empty order, the superclass editor is used.
        boolean sim = isReceiptTimeVisible();
        Order o = ((OrderRow) obj).getOrder();
        TableCellEditor dateEditor;

        if (!Order.isEmpty(o)) {
            ReceiptTimeColumn$ReceiptTimeCellEditor e = cellEditor;
            if (sim) {
                if (e == null) {
                    createCellEditor();
                }
                e = cellEditor;
            }

            dateEditor = e;
            if (sim) {
                return dateEditor;
            }
        }

        dateEditor = super.getCellEditor(context, obj);
        return dateEditor;
    }

    @Override
    public void configureComponent(final CellContext context, final Object value, final Component component, final boolean selected) {
        super.configureComponent(context, value, component, selected);

        Order order = ((OrderRow) value).getOrder();
        if (!Order.isEmpty(order)) {
            BlotterConfig uistate = jclient.ClientContext.getInstance().getServices()
                    .getBlotter().getConfig();
            // updateDatePanel writes to cellEditor, which is created here if needed.
            if (cellEditor == null) {
                createCellEditor();
            }
            updateDatePanel(order, new ReceiptTimeFormatter(uistate.getReceiptTimeFormat()));
        }
    }

    @Override
    public boolean isCellEditable(final CellContext context, final Object value) {
        final OrderRow row = (OrderRow) value;

        // With the flag on, empty orders are not editable and other orders follow the order time's
        // isEditable; with the flag off, the Order.isEmpty result is returned as it stands.
        boolean sim = isReceiptTimeVisible();
        Order order = row.getOrder();
        boolean ret = Order.isEmpty(order);
        if (sim) {
            if (ret) {
                return false;
            }
            ret = getOrderTime().isEditable(order);
        }

        if (sim) {
            if (ret) {
                return true;
            } else {
                return false;
            }
        }

        return ret;
    }

    private void updateDatePanel(final Order order, final ReceiptTimeFormatter formatter) {
        // The attribute is looked up by the runtime class of this column's order time.
        OatsOrderTime onRow = order.getAttributes().getAttribute(getOrderTime().getClass());
        boolean sim = isReceiptTimeVisible();

        CalendarDate rcptTime;
        // With the flag on, a missing attribute gives a null time, which is then formatted and set
        // on the panel.
        if (sim && onRow == null) {
            rcptTime = null;
        } else {
            rcptTime = onRow.getTime();
            if (sim) {
                if (rcptTime != null) {
                    rcptTime = onRow.getTime();
                } else {
                    rcptTime = null;
                }
            }
        }

        // Text, enabled state, date and order are set on the column's single editor panel each
        // time, so the panel reflects the order configured last.
        String dateString = ReceiptTimeFormats.format(formatter, rcptTime);
        cellEditor.datePanel().setText(dateString, formatter.getPattern());
        cellEditor.datePanel().setEnabled(getOrderTime().isEnabled(order));
        cellEditor.datePanel().setDate(rcptTime);
        cellEditor.datePanel().setOrder(order);
    }

    /**
     * Changes the flag for every column at once.
     */
    public static void setReceiptTimeVisible(final boolean value) {
        receiptTimeVisible = value;
    }

    public static boolean isReceiptTimeVisible() {
        return receiptTimeVisible;
    }

    public static boolean isReceiptTimeHidden() {
        return !isReceiptTimeVisible();
    }
    
}
