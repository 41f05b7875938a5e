/*
 * Order handler that turns the given order into a trailing stop through
 * HotkeyHandler2.trailingStop and returns OK. A restricted order is refused instead: a message
 * naming the action and the order type is shown on the main frame, and CANCEL is returned.
 */
package pelbetec;

import jclient.Order;
import pelbetec.selection.SelectionContext;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

class TrailingStopHotkeyHandler implements OrderHandler {
    final TrailingStopAction action;

    TrailingStopHotkeyHandler(TrailingStopAction trailingstopaction) {
        this.action = trailingstopaction;
    }

    @Override
    public HotkeyAction.ActionResult handle(HotkeyHandler2 hotkeyhandler, Order order, SelectionContext selectioncontext, boolean flag) {
        int[] flags = HotkeyAction.flags();
        if (flags == null) {
            if (order.isRestricted()) {
                // The message is formatted from two strings: the action's display name, then the
                // action's description of this order's type.
                String s = Tags.ORDER_ACTION_NOT_ALLOWED.format(new String[]{action.displayName(), action.describe(order.getOrderType())});
                jutils.StringUtils.showMessage(HotkeyAction.getApp().mainFrame(), s);
                return HotkeyAction.ActionResult.CANCEL;
            }
            hotkeyhandler.trailingStop(order);
        }
        return HotkeyAction.ActionResult.OK;
    }
}
