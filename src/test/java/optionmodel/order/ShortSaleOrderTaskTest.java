package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.ShortSaleSlot;
import jfix.ColumnFilter;
import syvivio.OrderType;

/** Settling the short sale details of an order once its contract is resolved: the slot a sell needs, the hedge price, the caller told once. */
class ShortSaleOrderTaskTest {

    private static final Contract2 STOCK = new Contract2(6604, "SSX", ColumnFilter.STOCK, "SMART", "USD");

    private final List<String> told = new ArrayList<>();
    private final ShortSaleCallback callback = (confirmed, done) -> told.add(confirmed + "/" + done);

    private static Order order(double referencePrice) {
        Order order = new Order(STOCK);
        order.setAccount("DU1001");
        order.params().setReferencePrice(referencePrice);
        return order;
    }

    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void resolvedBuyIsConfirmedAndOnlyAHedgeKeepsItsReferencePrice() throws Exception {
        Order hedge = order(12.5), plain = order(12.5);
        new ShortSaleOrderTask(null, '1', hedge, null, null, false, OrderType.HEDGE, callback).contractResolved(STOCK);
        new ShortSaleOrderTask(null, '1', plain, null, null, false, OrderType.LIMIT, callback).contractResolved(STOCK);
        settle();
        assertEquals(List.of("true/true", "true/true"), told);
        assertEquals(12.5, hedge.params().getReferencePrice());
        assertEquals(Double.MAX_VALUE, plain.params().getReferencePrice());
    }

    @Test
    void failureOrMissingPermissionCompletesUnconfirmed() throws Exception {
        Order failed = order(3), denied = order(3);
        new ShortSaleOrderTask(null, '2', failed, null, null, false, OrderType.HEDGE, callback).failed("no contract");
        new ShortSaleOrderTask(null, '2', denied, null, null, false, OrderType.HEDGE, callback).noPermission();
        settle();
        assertEquals(List.of("false/true", "false/true"), told);
        assertEquals(Double.MAX_VALUE, failed.params().getReferencePrice());
    }

    @Test
    void sellTakesTheRememberedSlotIntoTheOrdersHolder() throws Exception {
        ShortSaleSlot remembered = new ShortSaleSlot("SSX", "DU1001", false);
        remembered.setSlot(2);
        remembered.setLocation("AGENT");
        ShortSaleSlot.remember("SSX", "DU1001", STOCK.getConid(), remembered);
        try {
            ShortSaleSlot held = new ShortSaleSlot("SSX", "DU1001", false);
            Order sell = order(7);
            new ShortSaleOrderTask(null, '2', sell, () -> held, null, false, OrderType.HEDGE, callback).contractResolved(STOCK);
            settle();
            assertEquals(List.of("true/true"), told);
            assertEquals(2, held.getSlot());
            assertEquals("AGENT", held.getLocation());
            assertEquals(7.0, sell.params().getReferencePrice());
        } finally {
            ShortSaleSlot.remember("SSX", "DU1001", STOCK.getConid(), null);
        }
    }
}
