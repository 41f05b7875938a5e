/*
 * Binds to a ContractStatusColumn and follows the orders in its order list, using a list listener
 * and a per-order change listener, both built around this plugin. When an order is added or
 * changes, a non-empty active order (outside simulation) triggers an asynchronous account fetch on
 * the row's TicketOwnershipMgr. The callback builds an event tagged with this plugin's id, applies
 * order times, fires a change and may schedule the intro message. Removals and re-keys are passed
 * to the manager.
 */
package feature.ticketownership;

import feature.messages.Messages;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage;

import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.OrderTimeQuery;

import jclient.Order;
import jclient.OrderChangeListener;
import jclient.OrderListener;

import trader.cm.Result;
import trader.order.ContractStatusColumn;

/*
 * Applies order times to the orders of a row and shows the manual order
 * time intro message when needed.
 */
public class TicketOwnershipRowPlugin implements Bindable<ContractStatusColumn> {

    private static final String PLUGIN_ID = "TicketOwnershipOrderRowPlugin";

    /**
     * Added to the row's order list in bind and removed in unbind.
     */
    private final OrderListener listener = new PluginOrderListener(this);

    /**
     * One instance is added to each order as it joins the list and removed when it leaves.
     */
    private final OrderChangeListener orderListener = new RendererShapeSelector(this);

    /**
     * Null before bind and after unbind; refreshRow and handleOrder return early while it is null,
     * so a fetch that finishes after unbind does nothing.
     */
    private ContractStatusColumn order;

    @Override
    public ContractStatusColumn getTarget() {
        return order;
    }

    @Override
    public void bind(final ContractStatusColumn bfr) {
        order = bfr;
        order.getOrderList().addListener(listener);
    }

    @Override
    public void unbind(final ContractStatusColumn bfr) {
        // Clearing the field before removing the listener makes callbacks that arrive in between
        // exit early.
        order = null;
        bfr.getOrderList().removeListener(listener);
    }

    private static TicketOwnershipMgr stateFor(final Order o) {
        return TicketOwnershipMgr.getInstance(o.getContext());
    }

    private static TicketOwnershipMgr stateOf(final ContractStatusColumn ctx) {
        return TicketOwnershipMgr.getInstance(ctx.getContext());
    }

    private void attachListener(final Order o) {
        o.addListener(orderListener);
        // A newly added order is checked right away rather than waiting for its first change.
        refreshRow(o);
    }

    /**
     * The listener is removed before the manager is told, so later changes to the order no longer
     * reach refreshRow.
     */
    private void detachListener(final Order o) {
        o.removeListener(orderListener);
        stateFor(o).onOrderRemoved(o);
    }

    private void onAllOrdersRemoved() {
        ContractStatusColumn row = order;
        // In live mode, nothing happens when no row is bound.
        if (TicketOwnershipMgr.isLive()) {
            if (row == null) {
                return;
            } else {
                row = order;
            }
        }
        stateOf(row).onAllOrdersRemoved();
    }

    private void notifyState(final long orderId, final Order o) {
        stateFor(o).rekeyOrder(orderId, o);
    }

    private void refreshRow(final Order o) {
        boolean sim = TicketOwnershipMgr.isSimulation();
        if (order == null) {
            return;
        }

        // Outside simulation, only a non-empty active order goes on to the fetch; in simulation,
        // the Order.isEmpty result alone decides.
        boolean proceed = Order.isEmpty(o);
        if (!sim) {
            if (proceed) {
                return;
            }
            proceed = o.isActive();
        }
        if (!proceed) {
            return;
        }

        OrderTimeQuery query = OatsOrderTime.createQuery(o, o.getAttributes());
        stateOf(order).fetchAccountAsync(query, (e) -> {
            onOrderEvent(o, e);
        });
    }

    private void handleOrder(final Order o) {
        if (order == null) {
            return;
        }
        // Both later steps read the event built here.
        TicketOwnershipOrderEvent toe = createEvent(o);
        acknowledge(toe, o);
        showIntroIfNeeded(toe, o);
    }

    private TicketOwnershipOrderEvent createEvent(final Order o) {
        return stateOf(order).onOrderChanged(o, PLUGIN_ID);
    }

    private void acknowledge(final TicketOwnershipOrderEvent toe, final Order o) {
        boolean sim = TicketOwnershipMgr.isSimulation();
        // Outside simulation, a locked order is left as it is; otherwise the change fires only
        // when applyOrderTimes reports that it applied something. In simulation, the change fires
        // exactly when the order is locked.
        boolean ack = o.getAttributes().isLocked();
        if (!sim) {
            if (ack) {
                return;
            }
            ack = stateOf(order).applyOrderTimes(o, toe);
        }
        if (ack) {
            o.fireChanged();
        }
    }

    private void showIntroIfNeeded(final TicketOwnershipOrderEvent toe, final Order o) {
        boolean live = TicketOwnershipMgr.isLive();
        // In live mode, the message is scheduled only when the event asks for the intro and the
        // order's attributes say it has not yet been shown; outside live mode, it is scheduled
        // when showIntro is false.
        boolean skip = toe.showIntro();
        if (live) {
            if (!skip) {
                return;
            }
            skip = o.getAttributes().isIntroShown();
        }

        if (!skip) {
            TicketOwnershipMgr.runDelayedIfNeeded(toe, () -> {
                sendRowIntroMessage(o);
            });
        }
    }

    private static void sendRowIntroMessage(final Order o) {
        Messages.MANUAL_ORDER_TIME_INTRO.show(o, ManualOrderTimeIntroMessage.ActionType.TRANSMIT);
    }

    private void onOrderEvent(final Order o, final Result event) {
        handleOrder(o);
    }

    // Entry points for the row and order listeners.
    static void orderAdded(final TicketOwnershipRowPlugin plugin, final Order o) {
        plugin.attachListener(o);
    }

    static void orderRemoved(final TicketOwnershipRowPlugin plugin, final Order o) {
        plugin.detachListener(o);
    }

    static void allOrdersRemoved(final TicketOwnershipRowPlugin plugin) {
        plugin.onAllOrdersRemoved();
    }

    /**
     * Passes the id it is given, together with the order, to the manager's rekeyOrder.
     */
    static void orderRekeyed(final TicketOwnershipRowPlugin plugin, final long orderId, final Order o) {
        plugin.notifyState(orderId, o);
    }

    static void orderChanged(final TicketOwnershipRowPlugin plugin, final Order o) {
        plugin.refreshRow(o);
    }
}
