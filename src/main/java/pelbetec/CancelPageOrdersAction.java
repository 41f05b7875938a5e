/*
 * Finds the blotter page through the hotkey handler of the component the hotkey came from, then
 * cancels each working order in the page's rows through the session's order router; what is
 * selected does not matter.
 */
package pelbetec;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

import mivalia.DontObfuscate;

/** Cancels every working order on the page the hotkey is pressed in. */
public class CancelPageOrdersAction extends OrderHotkeyAction implements DontObfuscate {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Cancel_Page_Orders";

    public CancelPageOrdersAction() {
        super(NAME, true);
    }

    @Override
    public void execute(ClientContext context, Component parent) throws ActionException {
        HotkeyHandler2 handler = getHotkeyHandler(parent);
        BlotterComponent page = handler == null ? null : handler.getBlotterComponent();
        // With no handler or no page the action returns quietly and raises no error.
        if (page == null) {
            return;
        }
        // Every row of the page is checked; rows without a working order are left alone.
        for (OrderRow row : page.getRowArray()) {
            Order order = row.getOrder();
            if (order != null && order.isWorking()) {
                context.getOrderRouter().cancel(order, OrderKind.STANDARD);
            }
        }
    }
}
