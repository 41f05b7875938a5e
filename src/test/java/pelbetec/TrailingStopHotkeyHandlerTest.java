package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jutils.StringUtils;
import syvivio.OrderType;
import trader.common.hotkey.HotkeyHandler2;

/**
 * The trailing stop hotkeys: the step of TrailingStopAction (TrailingStopHotkeyHandler) and of
 * TrailingStopLimitAction (TrailingStopLimitHotkeyHandler) turn the order into a trailing order;
 * a restricted order is refused with a message and stops the run.
 */
class TrailingStopHotkeyHandlerTest {

    private static Order limitOrder(String symbol) {
        Order order = new Order(new Contract2(8123, symbol, null, "SMART", "USD"), "U-TRAIL");
        order.setOrderType(OrderType.LMT);
        return order;
    }

    /** The refusal message waits for the user, so a helper thread closes it once it shows. */
    private static Thread closeMessagesAsTheyShow() {
        Thread closer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
                });
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        closer.setDaemon(true);
        closer.start();
        return closer;
    }

    @Test
    void hotkeysTurnTheOrderIntoTrailingStopOrTrailingStopLimit() throws Exception {
        Order stop = limitOrder("TRLA");
        assertEquals(HotkeyAction.ActionResult.OK, new TrailingStopAction().createStep().handle(HotkeyHandler2.DEFAULT, stop, null, true));
        assertEquals(OrderType.TRAIL, stop.getOrderType());

        Order stopLimit = limitOrder("TRLB");
        assertEquals(HotkeyAction.ActionResult.OK, new TrailingStopLimitAction().createStep().handle(HotkeyHandler2.DEFAULT, stopLimit, null, true));
        assertEquals(OrderType.TRAIL_LIMIT, stopLimit.getOrderType());
    }

    @Test
    void restrictedOrderIsRefusedWithAMessageAndKeepsItsType() throws Exception {
        Thread closer = closeMessagesAsTheyShow();
        try {
            for (TrailingStopAction action : new TrailingStopAction[] {new TrailingStopAction(), new TrailingStopLimitAction()}) {
                Order order = limitOrder("TRLC");
                order.setFlag(Order.Flag.RESTRICTED, true);
                OrderType before = order.getOrderType();
                assertEquals(HotkeyAction.ActionResult.CANCEL, action.createStep().handle(HotkeyHandler2.DEFAULT, order, null, true));
                assertEquals(before, order.getOrderType());
                assertTrue(StringUtils.lastMessage().contains(action.displayName()), StringUtils.lastMessage());
            }
        } finally {
            closer.interrupt();
        }
    }
}
