/*
 * Tests CreateOrdersAction against the shared ClientContext and its rebalance model. Pressing the
 * key inside a frame whose root pane holds a handler makes the handler create orders only when it
 * is also a RebalanceWindow. Enabling follows the model's count of orders to create, and the
 * tooltip switches to the sleeve text only when hedge-fund support is on and the account has
 * sleeves. State changed on the shared singleton is captured when the test instance is built and
 * is put back after each test.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;
import trader.rebalance.RebalanceModel;
import trader.rebalance.RebalanceWindow;
import ji18n.Language;

/** The rebalance window's create-orders key: it has the window create the proposed orders, and is offered only while there are some. */
class CreateOrdersActionTest {

    /**
     * JUnit builds a new instance for each test, so these fields capture the singleton's state
     * just before each test runs.
     */
    private final ClientContext client = ClientContext.getInstance();
    private final RebalanceModel model = client.getRebalance().getModel();
    private final int ordersBefore = model.getOrdersToCreate();
    private final boolean hedgeFundBefore = client.getSettings().hedgeFundEnabled();

    @AfterEach
    void restore() {
        model.setOrdersToCreate(ordersBefore);
        // Sets the account's sleeves back to null, undoing the sleeve list set by the tooltip
        // test.
        model.setSleeves("U7501", null);
        client.getSettings().setHedgeFundEnabled(hedgeFundBefore);
    }

    /** A window's hotkey handler, counting the order creations it is asked for. */
    private static class Handler extends HotkeyHandler2 {
        int created;
        Handler() { super(OrderKind.DEFAULT); }
        JFrame frame;
        /**
         * A real key manager, so the action finds a working one through the handler.
         */
        final HotkeyMgr keys = new HotkeyMgr();
        final List<String> messages = new ArrayList<>();
        @Override public JFrame getFrame() { return frame; }
        @Override public HotkeyMgr getHotkeyMgr() { return keys; }
        /**
         * Messages are kept instead of shown, so no dialog opens during the test.
         */
        @Override public void showMessage(String message) { messages.add(message); }
    }

    /**
     * Only this subclass is a RebalanceWindow, so only it has a createOrders that the action can
     * reach.
     */
    private static final class RebalanceHandler extends Handler implements RebalanceWindow {
        @Override public void createOrders() { created++; }
        int fronted;
        @Override public void toFront() { fronted++; }
    }

    private static void press(Handler handler) throws Exception {
        // Builds and runs everything on the event dispatch thread and waits for it, so Swing is
        // touched from one thread and the counts are final when press returns.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            handler.frame = frame;
            JPanel page = new JPanel();
            frame.getContentPane().add(page);
            // The action looks up the window's handler through this root pane property.
            frame.getRootPane().putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, handler);
            try {
                new CreateOrdersAction().execute(ClientContext.getInstance(), page);
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void theRebalanceWindowCreatesTheOrdersAndOtherWindowsDoNot() throws Exception {
        RebalanceHandler rebalance = new RebalanceHandler();
        press(rebalance);
        assertEquals(1, rebalance.created);
        Handler other = new Handler();
        press(other);
        // A handler that is not a rebalance window gets no creation call.
        assertEquals(0, other.created);
    }

    /** Offered while orders are proposed; the tooltip names sleeves only with hedge-fund support on and sleeves present. */
    @Test
    void offeredWhileOrdersAreProposedAndTheTooltipFollowsSleeves() {
        CreateOrdersAction action = new CreateOrdersAction();
        // Two proposed orders enable the key, and zero disables it.
        model.setOrdersToCreate(2);
        assertTrue(action.isEnabled(null));
        model.setOrdersToCreate(0);
        assertFalse(action.isEnabled(null));

        client.getSettings().setHedgeFundEnabled(true);
        // With hedge-fund support on but no sleeves set yet, the plain tooltip is still shown.
        assertEquals(Language.get(CreateOrdersAction.TOOLTIP), action.getTooltip(), "no sleeves yet");
        model.setSleeves("U7501", List.of("Sleeve1"));
        assertEquals(Language.get(CreateOrdersAction.HF_SLEEVE_TOOLTIP), action.getTooltip());
        // Turning hedge-fund support off brings back the plain tooltip even though sleeves are
        // still present.
        client.getSettings().setHedgeFundEnabled(false);
        assertEquals(Language.get(CreateOrdersAction.TOOLTIP), action.getTooltip());
    }
}
