package pelbetec;

import jclient.Order;

import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

/**
 * Makes previewed orders final: the preview mark is taken off each selected order it applies to,
 * so the order is handled as a real order from then on.
 */
public class MakeFinalAction extends OrderHotkeyAction {

    public MakeFinalAction() {
        super(Tags.MAKE_FINAL);
    }

    /** A previewed order that is not finished and may still be written to. */
    public static boolean isApplicable(Order order) {
        return !Order.isEmpty(order) && order.hasFlag(Order.Flag.PREVIEW) && !order.isFinal()
                && !order.isReadOnly() && !order.isLocked();
    }

    @Override
    public void handle(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
        boolean done = false;
        if (selections != null) {
            for (HotkeySelection2 selection : selections) {
                Order order = selection == null ? null : selection.getOrder();
                if (isApplicable(order)) {
                    order.setFlag(Order.Flag.PREVIEW, false);
                    done = true;
                }
            }
        }
        if (!done) {
            throw ActionException.orderRequired();
        }
    }
}
