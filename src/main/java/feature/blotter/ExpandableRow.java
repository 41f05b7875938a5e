/*
 * Trading blotter table for one order that creates tickets, applies order defaults to them and
 * tracks row state. Order creation runs from createNestedOrder to createOrderFor to createOrder.
 * createOrder asks the ticket source for a ticket, applies defaults in live mode and submits it.
 * The AppContext given to the constructor serves both as the base table's data source and as
 * ticketSource, which dispose clears. Mouse events are kept in a capped list for describe, and the
 * expansion state is held as a nullable Boolean.
 */
package feature.blotter;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;

import jclient.Order;
import jclient.OrderCreator;

import jcolumn.ActionColumn;
import jcolumn.CancelOrderColumn;

import pelbetec.CreateOrderAction;
import pelbetec.RouteTicketAction;

import belvalio.OdPrimaryOrder;
import belvalio.OrderDefault;

import jtable.basic.IColumn;
import jtable.layout.LayoutTableView;

import jutils.StringUtils;

import trader.order.OrderKind;

public class ExpandableRow extends BlotterTable2 implements ExecutionRecord
{
    /**
     * Cap on the recent events list; recordMouseEvent enforces it only outside simulation.
     */
    private static final int MAX_RECENT_EVENTS = 4;

    private AppContext ticketSource;
    private Boolean confirmed;
    private LinkedList<MouseEventRecord> recentEvents = new LinkedList<MouseEventRecord>();

    @Override public boolean isTradingTable() { return true; }

    public OrderSource getTicketSource() { return ticketSource; }

    public Boolean getConfirmed() { return confirmed; }
    public void setConfirmed(Boolean confirmed) { this.confirmed = confirmed; }

    private jtable.row.RowGroup rowGroup;
    /** The group the row is shown in, e.g. the pair of its order; null when none. */
    public jtable.row.RowGroup getRowGroup() { return rowGroup; }
    public void setRowGroup(jtable.row.RowGroup group) { this.rowGroup = group; }

    public ExpandableRow(AppContext dataSource, LayoutTableView layoutTab, Order order)
    {
        super(layoutTab, order, dataSource);
        this.ticketSource = dataSource;
        // The field is assigned after the base constructor returns, so getOrder returns null while
        // that constructor is still running.
        this.order = order;
    }

    private final Order order;

    /** The order the table shows. */
    @Override public Order getOrder() { return order; }

    /** The table as the record of its order's executions. */
    public ExecutionRecord getExecution() { return this; }

    /** Whether the column is the one this table's rows act through. */
    public boolean isActionCell(ActionColumn col) { return isRowActionAllowed(col); }

    /** Creates an order nested under o, on the executions e shows, through the table's ticket source. */
    public void createNestedOrder(Order o, ExecutionRecord e)
    {
        // The nested order copies e's order when e has one and otherwise copies o; either way, o
        // becomes its parent. Example: with e null, the result is a copy of o whose parent is o.
        final Order nested = new Order(e == null || e.getOrder() == null ? o : e.getOrder());
        nested.setParent(o);
        createOrderFor(nested);
    }

    public void createOrderFor(Order src)
    {
        createOrder(src, getTicketSource());
    }

    public void createOrder(Order src,
                            OrderSource dataSource)
    {
        // Outside live mode, tradability is passed straight to createTicket as the main-region
        // flag. In live mode, a non-tradable src returns early, and the user's main-region setting
        // is passed instead.
        final boolean live = BlotterManager.isLiveMode();
        boolean mainRegionAction = BlotterManager.isTradable(src);
        if (live) {
            if (!mainRegionAction) return;
            mainRegionAction = getApp().getSettings().getUserSettings().getOrderSettings().isMainRegionAction();
        }
        final OrderCreator tkt = dataSource.createTicket(src, getTicketContext(), mainRegionAction, src.getDetails().getRoute());
        // In live mode a null ticket stops here, and defaults are applied before the submit.
        // Outside live mode the ticket is submitted as returned.
        if (live) {
            if (tkt == null) return;
            applyOrderDefaults(null, src, tkt);
        }
        dataSource.submitTicket(src, tkt, false, true, dataSource.getTarget());
    }

    /* 是否允许指定列实施行动 */
    public boolean isRowActionAllowed(IColumn<?, ?> col)
    {
        // The BlotterContext.matches result for the CancelOrderColumn test is used as is in
        // simulation and inverted in every other mode.
        final boolean sim = BlotterManager.isSimulated();
        boolean allowed = BlotterContext.matches(true, col instanceof CancelOrderColumn);
        if (!sim) allowed = !allowed;
        return allowed;
    }

    /* Applies the ticket defaults to a newly created ticket. */
    public static void applyOrderDefaults(CreateOrderAction act, Order src, OrderCreator tkt)
    {
        // In live mode, a src without a price sets the ticket price to Double.MAX_VALUE, and
        // defaults apply whenever the ticket price equals that value. Outside live mode, defaults
        // apply only when src has no price.
        final boolean live = BlotterManager.isLiveMode();
        final boolean hasPrice = src.getParams().hasPrice();
        boolean applyDefaults;
        if (live) {
            if (!hasPrice)
                tkt.setPrice(Double.MAX_VALUE);
            applyDefaults = tkt.getPrice() == Double.MAX_VALUE;
        } else {
            applyDefaults = !hasPrice;
        }
        if (applyDefaults) { // Apply ticket defaults
            OrderDefault udf = tkt.getOrderDefault();
            // Runs only while the defaults manager has an active entry. In live mode, the ticket's
            // default falls back to src's, and a missing default or primary order leaves the block
            // through break. The primary order's type, when set, becomes the ticket's order type.
            if (getApp().getDefaultsManager().getActive() != null) defaults: {
                if (live && udf == null)
                    udf = src.getOrderDefault();
                if (live && udf == null) break defaults;

                OdPrimaryOrder cdf = udf.getPrimaryOrder();
                if (live) {
                    if (cdf == null) break defaults;
                    cdf = udf.getPrimaryOrder();
                }

                if (cdf.getType() != null)
                    tkt.setOrderType(udf.getPrimaryOrder().getType().toOrderType());
            }
        }

        boolean kindMatches;
        // For a RouteTicketAction, the result is whether the ticket is a route ticket. Otherwise
        // the result is whether src holds the ticket's account. In live mode, an account mismatch
        // locks the options, marks them dirty and turns transmit off, and then the route-ticket
        // test replaces the result.
        if ((!live || act != null) && ((Object) act).getClass() == RouteTicketAction.class) {
            kindMatches = OrderKind.ROUTE_TICKET.equals(tkt.getOrderKind());
        } else {
            kindMatches = src.hasAccount(tkt.getAccount());
            if (live) {
                if (!kindMatches) {
                    tkt.getOptions().setLocked(true); tkt.getOptions().setDirty(true); tkt.setTransmit(false);
                }
                kindMatches = OrderKind.ROUTE_TICKET.equals(tkt.getOrderKind());
            }
        }

        // In live mode, a route ticket or a ticket without a destination name keeps its
        // destination. Any other ticket keeps it only when src has no default or its default keeps
        // destinations. Outside live mode, a false result from the earlier check clears the
        // destination.
        if (live) {
            if (kindMatches) return;
            kindMatches = StringUtils.hasText(tkt.getDestinationName());
            if (!kindMatches) return;
            kindMatches = src.getOrderDefault() == null || src.getOrderDefault().keepsDestination();
        }
        if (!kindMatches)
            tkt.setDestination(null);
    }

    @Override
    protected boolean canHandleColumn(IColumn<?, ?> col)
    {
        // In simulation any ActionColumn counts. Outside simulation the column must also apply to
        // this table, and accepted columns make BlotterTable2.onCellClicked ignore the click.
        final boolean sim = BlotterManager.isSimulated();
        boolean handled = col instanceof ActionColumn;
        if (!sim) {
            if (!handled) return false;
            handled = ((ActionColumn) col).appliesTo(this);
        }
        return handled;
    }

    @Override public void dispose(int row)
    {
        // getTicketSource returns null from this point on.
        super.dispose(row); ticketSource = null;
    }

    @Override public boolean isEditableTable()
    {
        return true;
    }

    /** The mouse event that last toggled the row's drill-down; it is also kept in the recent events. */
    private transient MouseEvent triggerEvent;

    public MouseEvent getTriggerEvent() { return triggerEvent; }

    public void setTriggerEvent(MouseEvent ev)
    {
        this.triggerEvent = ev;
        // A null event resets the trigger but leaves the recent events unchanged.
        if (ev != null) recordMouseEvent(ev);
    }

    /* 记录最近发生的4次鼠标事件 */
    public void recordMouseEvent(MouseEvent ev)
    {
        // Outside simulation, the oldest event is dropped once four are held, so the list keeps
        // the last four: with four held, a fifth arrival removes the first and the size stays 4.
        // In simulation the list has no cap.
        if (!BlotterManager.isSimulated()) if (recentEvents.size() >= MAX_RECENT_EVENTS)
            recentEvents.removeFirst();
        this.recentEvents.addLast(new MouseEventRecord(ev, null));
    }

    /** Whether the row's children are shown; null while a toggle has not settled. */
    private volatile Boolean expandedState;

    public Boolean getExpanded() {
        return expandedState;
    }

    /** Sets whether the row's children are shown; null marks a toggle that has not settled yet. */
    public void setExpanded(Boolean expanded) {
        expandedState = expanded;
        if (expanded != null) {
            // A non-null value is also passed to the primitive setExpanded overload; null only
            // updates the stored state.
            setExpanded(expanded.booleanValue());
        }
    }

    /** The row for the log: the mouse events that reached it last. */
    public String describe() {
        return describeRecentEvents();
    }

    /* 获取最近发生的4次鼠标事件 */
    public String describeRecentEvents()
    {
        final StringBuilder descriptor = new StringBuilder("MouseEvent-s:");
        // Outside live mode, only the oldest recorded event is appended. In live mode every event
        // is appended, oldest first. With no events, the result is only the prefix.
        boolean FIRST_ONLY = !BlotterManager.isLiveMode();
        for(Iterator<MouseEventRecord> itr = recentEvents.iterator(); itr.hasNext(); ) {
            MouseEventRecord.appendTo(itr.next(), descriptor); if(FIRST_ONLY) break;
        }
        return descriptor.toString();
    }
}
