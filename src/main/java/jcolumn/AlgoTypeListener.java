/*
 * Finishes an order-type change in a table cell once an asynchronous step reports completion,
 * pushing the new type back into whichever table owns the cell. The listener captures the column,
 * cell context, row value, chosen type and order when it is built, and onComplete reads them.
 * Depending on the cell kind, it either forwards an update of parameters to a ticket or activity
 * table, or applies the algo type to the inline algo feature. It applies the type at once when
 * that feature's view is ready, and otherwise after its parameter model reports that parameters
 * are ready.
 */
package jcolumn;

import feature.activitymonitor.ui.ActivityCell;
import feature.activitymonitor.ui.OrdersActivityTable;
import feature.inline.AlgoIndicator;
import feature.inline.InlineComponentProvider;
import feature.inline.InlineModelEvent;
import feature.inline.ParameterModel;
import feature.xmlalgo.inline.InlineAlgoFeature;

import javax.swing.JComponent;

import jclient.Order;

import syvivio.OrderType;

import jtable.basic.CellContext;
import jtable.basic.TableView;
import jtable.inline.InlineTable;

import veldaren.table.sparse.SparseTable;

import trader.common.ComponentUtils;
import trader.order.CompletionCallback;
import trader.permticket.embed.TicketCell;

class AlgoTypeListener implements CompletionCallback {
    final CellContext table;
    final Object value;
    final OrderType type;
    final Order order;
    final OrderTypeColumn column;

    AlgoTypeListener(OrderTypeColumn column, CellContext table, Object value, OrderType type, Order order) {
        this.column = column;
        this.table = table;
        this.value = value;
        this.type = type;
        this.order = order;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onComplete(boolean success) {
        boolean release = Column.isReleaseMode();
        // Editing is cancelled before any branch, so the editor is closed even on the early
        // returns below.
        this.column.getCellEditor().cancelCellEditing();
        boolean matches = this.table instanceof TicketCell;
        // In release mode, ticket cells and activity cells are each routed to their own table and
        // that table's order columns, and the method ends there; only an inline table goes on.
        if(release) {
            if(matches) {
                SparseTable destination = ((TicketCell)this.table).getSparseTable();
                OrderColumns columns = ((TicketCell)this.table).getTicket().getPanel().getColumnLayout().getOrderColumns();
                OrderTypeColumn.forwardUpdateParams(this.column, this.table, this.value, this.type, destination, columns);
                return;
            }

            if(this.table instanceof ActivityCell) {
                OrdersActivityTable destination1 = (OrdersActivityTable)((ActivityCell)this.table).getActivityTable();
                OrderColumns columns1 = destination1.columnLayout().getOrderColumns();
                OrderTypeColumn.forwardUpdateParams(this.column, this.table, this.value, this.type, destination1, columns1);
                return;
            }

            matches = this.table instanceof InlineTable;
        }

        // Outside release mode, the ticket-cell check made above decides whether to continue.
        if(!matches) {
            return;
        }

        TableView destination2 = ((InlineTable)this.table).getTable();
        // The inline editor is found by the row index of the captured value in the table's row
        // model.
        JComponent component = destination2.getInlineModel().getEditor(destination2.getRowModel().indexOf(this.value));
        if(release) {
            ComponentUtils.applyFont(destination2.getFont(), component);
            // In release mode, a successful completion stops after the font refresh; only a failed
            // one goes on to reapply the algo type.
            if(success) {
                return;
            }
        }

        AlgoIndicator activator1 = ((InlineComponentProvider)destination2.getInlineModel().getFactory()).componentFor(this.order);
        if(release) {
            if(!(activator1 instanceof InlineAlgoFeature)) {
                return;
            }
        }

        InlineAlgoFeature activator = (InlineAlgoFeature)activator1;
        if(release) {
            // A ready algo view takes the type immediately, with no listener registered.
            if(activator.isAlgoViewReady()) {
                OrderTypeColumn.forwardApplyAlgoType(this.column, this.table, this.value, this.type, activator);
                return;
            }
        }

        // Otherwise the type is applied later, from a listener on the parameter model; locals are
        // copied for the lambda, and events other than PARAMS_READY are ignored.
        ParameterModel parameterView = activator.getParameterModel();
        CellContext cell = this.table;
        Object value = this.value;
        OrderType type = this.type;
        parameterView.addListener((event) -> {
            if(event.getEventType() == InlineModelEvent.EventType.PARAMS_READY) {
                OrderTypeColumn.forwardApplyAlgoType(this.column, cell, value, type, activator);
            }

        });
    }
}
