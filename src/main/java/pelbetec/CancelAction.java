package pelbetec;

import java.awt.Component;

import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.CancelRequest;
import jclient.CancelSource;
import jclient.ClientContext;
import jclient.Order;

import pelbetec.selection.HotkeySelection2;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.OrderKind;

/**
 * Hotkey action that cancels the selected working orders, one cancel request per order.
 */
public class CancelAction extends HotkeyAction {

    /** Shared instance, e.g. for menu items. */
    public static final CancelAction INSTANCE = new CancelAction();

    public CancelAction() {
        super(Tags.CANCEL, ApplicationMode.TRADING);
    }

    @Override
    public void perform(ClientContext ctx, Component source) throws ActionException {
        ClientContext client = ctx == null ? ClientContext.instance() : ctx;
        for (HotkeySelection2 selection : getSelections(source)) {
            Order order = selection.getOrder();
            // Only orders still working at the server can be cancelled.
            if (order != null && order.isWorking()) {
                client.getOrderService().cancelOrder(order, OrderKind.STANDARD, new CancelRequest(null, CancelSource.CancelTag.ALL));
            }
        }
    }

    /** A menu item for the action labelled with the given tag instead of the action's own label. */
    public JMenuItem createMenuItem(HotkeyMgr mgr, Tag label) {
        JMenuItem item = createMenuItem(mgr);
        if (label != null) {
            item.setText(label.getText());
        }
        return item;
    }
}
