package pelbetec;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderManager;
import jclient.order.OcoScope;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.proc.OrderValidationMode;
import trader.order.proc.ProcessOptions;

/**
 * Checks the margin impact of the selected orders: each one is sent, silently, as a what-if copy
 * and the server's answer (the impact, or why the copy was rejected) is shown over the window the
 * orders were selected in. Without a selected order the user is told so and nothing is sent.
 */
public class CheckRiskAction extends OrderHotkeyAction {

    public CheckRiskAction() {
        super(Tags.CHECK_MARGIN);
    }

    @Override
    public void execute(ClientContext context, Component component) throws ActionException {
        HotkeyHandler2 handler = getHotkeyHandler(component);
        if (handler == null) {
            throw ActionException.notAccessible();
        }
        // Collects the selected orders into the handler; aborts with a message when there are none.
        applyToSelection(component, new OrderSelectionListener(this, component));
        List<Order> orders = handler.getOrders();
        OrderManager manager = context.getOrderManager();
        for (Order order : orders) {
            manager.submit(order, manager.prepare(order), OcoScope.NONE, new RiskCheckListener(handler),
                    OrderValidationMode.SILENT, ProcessOptions.DEFAULT);
        }
    }
}
