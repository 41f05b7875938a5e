package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionProvider;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/** The transmit hotkey: sends the orders selected in a window through the window's hotkey handler. */
class TransmitOrdersHandlerTest {

    /** The window's hotkey handler, keeping what it is asked to send; its prompts are not shown. */
    private static final class Handler extends HotkeyHandler2 {
        final List<Object> sent = new ArrayList<>();
        Handler() { super(OrderKind.DEFAULT); }
        @Override public JFrame getFrame() { return null; }
        @Override public HotkeyMgr getHotkeyMgr() { return null; }
        @Override public void transmit(List<?> orders) { sent.addAll(orders); }
        @Override public void showMessage(String message) { }
    }

    /** Runs the action on a page of a window whose selection is the items; with a hotkey as a key press. */
    private static Handler run(Hotkey hotkey, Object... items) throws Exception {
        HotkeySelection2<?>[] selected = new HotkeySelection2<?>[items.length];
        for (int i = 0; i < items.length; i++) selected[i] = items[i] == null ? null : new HotkeySelection2<>(items[i], null, null);
        HotkeySelection selection = new HotkeySelection() {
            @Override public Context getContext() { return Context.UNKNOWN; }
            @Override public HotkeySelection2[] getSelections(HotkeySelection provider) { return selected; }
            @Override public HotkeySelection2[] getBindings() { return selected; }
        };
        class Page extends JPanel implements SelectionAware {
            @Override public SelectionProvider getSelectionProvider() { return selection; }
        }
        Handler handler = new Handler();
        JFrame frame = new JFrame();
        Page page = new Page();
        frame.getContentPane().add(page);
        frame.getRootPane().putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, handler);
        try {
            if (hotkey == null) new TransmitAction().execute((jclient.ClientContext) null, page);
            else new TransmitAction().run(null, page, hotkey);
        } finally {
            frame.dispose();
        }
        return handler;
    }

    private static Order order() {
        return new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
    }

    @Test
    void theSelectedOrdersAreTransmittedTogetherSkippingEmptySlots() throws Exception {
        Order first = order();
        Order second = order();
        assertEquals(List.of(first, second), run(null, first, null, second).sent);
    }

    @Test
    void pressingTheTransmitKeySendsTheSelectedOrders() throws Exception {
        Order selected = order();
        assertEquals(List.of(selected), run(new Hotkey(KeyEvent.VK_T, 0, new TransmitAction()), selected).sent);
    }

    @Test
    void withoutASelectedOrderNothingIsSentAndAnOrderIsRequired() {
        ActionException error = assertThrows(ActionException.class, () -> run(null, "not an order"));
        assertTrue(error.toString().contains("order selection is required"), error.toString());
    }
}
