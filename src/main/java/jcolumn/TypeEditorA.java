/*
 * Handles a user's choice of order type for one order in a table cell. Outside debug mode, it
 * ignores empty, unchanged, restricted or permission-locked choices. A basic type is applied
 * directly to the cell, and an algo type on an algo order has its parameters cleared and reloaded
 * for the last destination.
 */
package jcolumn;

import jalrotor.models.Callback;

import norrivio.attribs.internal.LastDestinationAttribute;

import jclient.Order;

import jfix.FixOrderState;

import syvivio.OrderType;

import jtable.basic.CellContext;

class TypeEditorA implements Callback<OrderType> {
    final Order order;
    final CellContext table;
    final OrderTypeColumn column;
    final Object value;

    TypeEditorA(OrderTypeColumn column, Order order, CellContext table, Object value) {
        this.column = column;
        this.order = order;
        this.table = table;
        this.value = value;
    }

    @Override
    public void execute(OrderType type) {
        boolean debug = Column.isDebugMode();
        // The combo's current item is read before any change, so choosing the already-selected
        // type does nothing.
        OrderType selection = (OrderType)OrderTypeColumn.getTypeCombo().getSelectedItem();
        if(!debug) {
            if(type == null) {
                return;
            }

            if(selection == type) {
                return;
            }
        }

        boolean result = OrderType.isRestricted(type);
        if(!debug) {
            if(result) {
                return;
            }

            if(Column.getContext().orderManager().permissions().validator().isLocked(this.order, this.order.getAttributes())) {
                return;
            }

            // Basic types drop the remembered last destination only for non-algo orders, then
            // apply the type and return.
            if(OrderType.isBasicType(type)) {
                if(!this.order.isAlgoOrder()) {
                    LastDestinationAttribute.reset(this.order);
                }

                OrderTypeColumn.forwardApplyOrderType(this.column, this.table, this.value, this.order, type);
                return;
            }

            // A non-basic type continues only when the order is already an algo order.
            result = this.order.isAlgoOrder();
        }

        if(!result) {
            return;
        }

        // A pending order keeps its strategy type but still has its parameters reloaded, and is
        // never marked modified here.
        boolean pending = this.order.getState() == FixOrderState.P;
        if(!debug) {
            if(!pending) {
                this.order.setStrategyType("ALGO");
            }

            this.order.getParams().clear();
            // Parameters are cleared first so the reload for the last destination starts from an
            // empty set.
            Column.getContext().orderManager().algoParams().load(this.order, LastDestinationAttribute.getDestination(this.order), OrderTypeColumn.getTypeModel(), null);
        }

        if(pending) {
            return;
        }

        // Outside debug mode, the order is flagged modified only if its type equals the chosen one
        // after the reload.
        if(!debug && this.order.getOrderType() != type) {
            return;
        }

        this.order.setModified(true);
    }
}
