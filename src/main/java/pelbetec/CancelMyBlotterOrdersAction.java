package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.CancelRequest;
import jclient.CancelSource;
import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderKind;

/**
 * Cancels every working order the logged-in user placed, one cancel request per order.
 */
public class CancelMyBlotterOrdersAction extends HotkeyAction {

    public CancelMyBlotterOrdersAction() {
        super(Tags.CANCEL_MY_ORDERS, ApplicationMode.TRADING);
    }

    @Override
    public void perform(ClientContext ctx, Component source) throws ActionException {
        ClientContext client = ctx == null ? ClientContext.getInstance() : ctx;
        String user = client.getUserName();
        for (Order order : client.getOrderManager().getOrders()) {
            // Only the user's own orders still working at the server are cancelled.
            if (order != null && order.isWorking() && isOwn(order, user)) {
                client.getOrderService().cancelOrder(order, OrderKind.STANDARD, new CancelRequest(null, CancelSource.CancelTag.ALL));
            }
        }
    }

    private static boolean isOwn(Order order, String user) {
        String owner = order.getUserName();
        return StringUtils.isEmpty(owner) || owner.equalsIgnoreCase(user);
    }
}
