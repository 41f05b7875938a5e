package feature.algotrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import jclient.AlgoController;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;

/** The order table's popup offers Start/Stop/Cancel for the selected order and hands them to its controller. */
class AlgoOrderContextMenuTest {

    private final List<String> calls = new ArrayList<>();
    private BlotterComponent table;
    private AlgoOrderContextMenu menu;

    private Order order(Order.Status status, boolean stopped) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setStatus(status, null);
        order.setStopped(stopped);
        order.setAlgoController(new AlgoController() {
            @Override public void onStart(int delaySeconds, boolean resume) { calls.add("start " + delaySeconds + " " + resume); }
            @Override public void onStop() { calls.add("stop"); }
        });
        return order;
    }

    /** Shows the orders in a table, selects the one at the index (none when -1) and refreshes the items. */
    private void select(int index, Order... orders) {
        table = new BlotterComponent();
        for (Order o : orders) table.addRow(new OrderRow(o));
        if (index >= 0) table.getTable().setRowSelectionInterval(index, index);
        menu = new AlgoOrderContextMenu();
        menu.setTable(table);
        menu.updateItemStates();
    }

    @Test
    void stoppedWorkingOrderIsStartedThroughItsController() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            select(1, order(Order.Status.SUBMITTED, false), order(Order.Status.SUBMITTED, true));
            assertTrue(menu.startItem.isEnabled());
            assertFalse(menu.stopItem.isEnabled());
            assertTrue(menu.cancelItem.isEnabled());
            menu.startItem.doClick();

            select(0, order(Order.Status.SUBMITTED, false));
            assertFalse(menu.startItem.isEnabled());
            assertTrue(menu.stopItem.isEnabled());
            menu.stopItem.doClick();
        });
        assertEquals(List.of("start 0 true", "stop"), calls);
    }

    @Test
    void itemsFollowSelectionStatusAndOrderKind() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            select(-1, order(Order.Status.SUBMITTED, true));
            assertFalse(menu.startItem.isEnabled() || menu.stopItem.isEnabled() || menu.cancelItem.isEnabled());
            menu.startItem.doClick();
            menu.stopItem.doClick();

            select(0, order(Order.Status.FILLED, true));
            assertFalse(menu.startItem.isEnabled() || menu.stopItem.isEnabled() || menu.cancelItem.isEnabled());

            Order algo = order(Order.Status.SUBMITTED, true);
            algo.setOrderType(OrderType.TWAP);
            select(0, algo);
            assertFalse(menu.startItem.isVisible() || menu.stopItem.isVisible());
            assertFalse(menu.startItem.isEnabled());
            assertTrue(menu.cancelItem.isEnabled());
        });
        assertEquals(List.of(), calls);
    }
}
