package trader.order.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.orderdef.PresetsConflictIndicator;
import veldaren.wintab.WintabColorSchemaStyle;

/** The confirmation's conflict block: one row per conflict message, scrolling past its row count, gone when none are left. */
class ConflictPanelTest {

    private static Order conflicting(int conid) {
        Order order = new Order(new Contract2(conid, "CFP", ColumnFilter.STOCK, "SMART", "USD"));
        order.getAttributes().add(new PresetsConflictIndicator());
        return order;
    }

    private static void settle() throws Exception {
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    /** The rows shown, wherever the item list sits. */
    private static int rows(JComponent panel) {
        Container items = (Container) (panel.getComponent(0) instanceof JScrollPane
                ? ((JScrollPane) panel.getComponent(0)).getViewport().getView() : panel.getComponent(0));
        return items.getComponentCount();
    }

    @Test
    void messagesAreListedThenScrolledThenCleared() throws Exception {
        OrderMessage[] made = new OrderMessage[1];
        EventQueue.invokeAndWait(() -> made[0] = new OrderMessage(WintabColorSchemaStyle.DEFAULT, 1));
        OrderMessage message = made[0];
        JComponent panel = message.getComponent();
        ConflictStack stack = message.getModel().getStack();
        Order first = conflicting(8401);
        Order second = conflicting(8402);
        try {
            stack.addOrder(first);
            settle();
            assertEquals(1, rows(panel));
            assertTrue(!(panel.getComponent(0) instanceof JScrollPane), "within the row count the items are shown directly");
            assertTrue(panel.getHeight() > 0);

            stack.addOrder(second);
            settle();
            assertSame(JScrollPane.class, panel.getComponent(0).getClass(), "past the row count the items scroll");
            assertEquals(2, rows(panel));

            stack.removeOrder(first);
            stack.removeOrder(second);
            settle();
            assertEquals(new Dimension(0, 0), panel.getPreferredSize(), "no messages leave no space");
            assertEquals(0, panel.getComponentCount());
        } finally {
            EventQueue.invokeAndWait(message::destroy);
        }
    }
}
