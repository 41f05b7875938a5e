/*
 * Order handler that turns the given order into a trailing stop limit through
 * HotkeyHandler2.trailingStopLimit and returns OK. A restricted order is refused instead: the main
 * frame shows a message naming the action and the order type, and CANCEL is returned so that no
 * change is sent.
 */
package pelbetec;

import jclient.Order;
import pelbetec.selection.SelectionContext;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

class TrailingStopLimitHotkeyHandler implements OrderHandler {
    final TrailingStopLimitAction action;

    TrailingStopLimitHotkeyHandler(TrailingStopLimitAction trailingstoplimitaction) {
        this.action = trailingstoplimitaction;
    }

    @Override
    public HotkeyAction.ActionResult handle(HotkeyHandler2 hotkeyhandler, Order order, SelectionContext selectioncontext, boolean flag) {
        int[] flags = HotkeyAction.flags();
        if (flags == null) {
            if (order.isRestricted()) {
                String s = Tags.ORDER_ACTION_NOT_ALLOWED.format(new String[]{action.displayName(), action.describe(order.getOrderType())});
                jutils.StringUtils.showMessage(HotkeyAction.getApp().mainFrame(), s);
                return HotkeyAction.ActionResult.CANCEL;
            }
            hotkeyhandler.trailingStopLimit(order);
        }
        return HotkeyAction.ActionResult.OK;
    }
}
