package trader.action;

import java.util.List;

import jclient.CustomTable;
import jclient.Order;

import belvalio.BlotterSettings2;

import jutils.data.Pair;

import trader.common.UICommon.Actions;
import trader.order.OrderKind;
import trader.order.OrderOptions;
import trader.order.UpdatePricesParameters.WhichOrders;

/**
 * A window whose orders the order actions work on: which orders it holds, which of them may be
 * cancelled or modified, and how their prices are moved.
 */
public interface OrderActionTarget extends ActionTarget
{
    /** The orders the window holds. */
    List<Order> getOrders();

    /** The kind of order the window makes. */
    OrderKind getOrderKind();

    /** Where new orders of the window take their defaults. */
    OrderOptions getOrderSource();

    /** The table the orders are shown in. */
    CustomTable getCustomTable();

    boolean isCancelable();

    boolean isModifiable();

    /** Whether single orders can be picked for an action, rather than all of them. */
    boolean isSelectable();

    /** Moves the prices of the chosen orders as the action says. */
    void updatePrices(Actions type, Pair<WhichOrders, BlotterSettings2> which);
}
