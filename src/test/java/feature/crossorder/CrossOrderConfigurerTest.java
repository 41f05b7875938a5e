package feature.crossorder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jconnection.Connection;

import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.FixCrossType;
import jfix.FixMessage;
import jfix.FixOpenClose;
import jfix.FixOptionAccount;

import trader.order.OrderContext;

/** Configuring the second order of a cross: it becomes the counterpart and the pair goes out. */
class CrossOrderConfigurerTest {

    /** A connection that keeps what it is asked to send. */
    private static final class RecordingConnection extends Connection {
        final List<FixMessage> sent = new ArrayList<>();

        RecordingConnection() {
            super("localhost", 4001);
        }

        @Override
        public boolean send(FixComponent msg) {
            sent.add((FixMessage) msg);
            return true;
        }
    }

    private final Connection previous = ClientContext.getConnection();

    @AfterEach
    void restoreConnection() {
        ClientContext.getInstance().setConnection(previous);
    }

    private static Order order() {
        return new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
    }

    @Test
    void secondOrderBecomesCounterpartAndPairIsSentAndLinked() {
        RecordingConnection connection = new RecordingConnection();
        ClientContext.getInstance().setConnection(connection);
        Owner owner = (Owner) new CrossOrderMgrCreator().create("crossOrderMgr", new Properties());
        Order first = order();
        first.getComboOrderData().setLegIds(new String[] {"L1", "L2"});
        Order second = order();
        List<OrderPair> ready = new ArrayList<>();
        // a pair made before, as in a running session, puts the cross classes in their steady state
        new OrderPair(order(), order());

        CrossOrderConfigurer configurer = new CrossOrderConfigurer(owner, first, FixCrossType.STANDARD, "BOX",
                "client7", "FIRM1", "ACC1", "ref-9", FixOptionAccount.FIRM, FixOpenClose.OPEN, ready::add);
        configurer.configure(second, new OrderContext(second.getContract(), this));

        assertEquals(Owner.FIRST_LEG, Owner.legOf(first));
        assertEquals(Owner.SECOND_LEG, Owner.legOf(second));
        assertEquals(FixCrossType.STANDARD, second.getAttributes().getCrossType());
        assertEquals("BOX", second.getExchange());
        assertArrayEquals(new String[] {"L1", "L2"}, second.getComboOrderData().getLegIds());
        assertNotSame(first.getComboOrderData().getLegIds(), second.getComboOrderData().getLegIds());

        // the pair went out on the session's connection, its ids link the two orders
        assertEquals(2, connection.sent.size());
        owner.onOrderId(connection.sent.get(0).getId(), "A1");
        owner.onOrderId(connection.sent.get(1).getId(), "B2");
        assertEquals("A1", first.getAttributes().getOrderId());
        assertEquals("B2", second.getAttributes().getOrderId());
        assertEquals("B2", first.getAttributes().getPairedOrderId());
        assertEquals("A1", second.getAttributes().getPairedOrderId());
        assertEquals(1, ready.size());
        assertEquals(FixOptionAccount.FIRM, second.getAttributes().getOptionAccount());
        assertEquals('O', second.getAttributes().openClose());
        assertEquals("ref-9", second.getAttributes().getOrderReference());
    }
}
