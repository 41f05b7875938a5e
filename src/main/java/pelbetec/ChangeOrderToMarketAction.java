/*
 * Walks the selection group of the component, sets each working order's type code to market and
 * submits it through the session's order router with the options the router holds for that order.
 */
package pelbetec;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import mivalia.DontObfuscate;

/** Turns the selected working orders into market orders and sends the modification. */
public class ChangeOrderToMarketAction extends OrderHotkeyAction implements DontObfuscate {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Change_To_Market";

    public ChangeOrderToMarketAction() {
        super(NAME, false);
    }

    @Override
    public void execute(ClientContext context, Component parent) throws ActionException {
        SelectionGroup group = getSelectionGroup(parent);
        // With no selection group there is nothing to change and the action returns quietly.
        if (group == null) {
            return;
        }
        for (HotkeySelection2 selection : group.getSelections()) {
            Order order = selection.getOrder();
            // Orders that are no longer working are skipped, so they are never submitted again.
            if (order != null && order.isWorking()) {
                order.setOrderTypeCode("MKT");
                context.getOrderRouter().submit(order, context.getOrderRouter().getOptions(order));
            }
        }
    }
}
