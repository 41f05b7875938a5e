package trader.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jconnection.Connection;
import talnozo.Fraction;

/** The session's orders and cancels go to the server as messages over its connection. */
class OrderRouterTest {

    /** The next message up to the end mark; contract lookups that other parts left on the shared session are skipped. */
    private static String readUntil(InputStream in, String end) throws Exception {
        String message;
        do {
            StringBuilder sb = new StringBuilder();
            for (int b; !sb.toString().contains(end) && (b = in.read()) >= 0;) {
                sb.append(b == 1 ? '|' : (char) b);
            }
            message = sb.toString();
        } while (message.contains("|35=c|"));
        return message;
    }

    @Test
    void ordersAndCancelsGoOutOnTheSessionsConnection() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Properties settings = new Properties();
            settings.setProperty(Connection.HOST_KEY, "localhost");
            settings.setProperty(Connection.PORT_KEY, Integer.toString(server.getLocalPort()));
            Connection connection = Connection.fromSettings(settings);
            ClientContext context = ClientContext.getInstance();
            context.setConnection(connection);
            OrderRouter router = context.getOrderRouter();

            Order order = new Order(new Contract2(265598, "AAPL", null, "SMART", "USD"), "U1");
            order.setOrderId(41);
            order.setSide('B');
            order.setQuantity(new Fraction(100));
            order.setLimitPrice(190.5);
            assertFalse(router.submit(order, null), "nothing goes out before the connection is made");

            connection.connect();
            try (Socket peer = server.accept()) {
                InputStream in = peer.getInputStream();
                assertTrue(router.submit(order, "opts"));
                String sent = readUntil(in, "|10=");
                assertTrue(sent.contains("35=D|"), sent);
                assertTrue(sent.contains("|11=41|1=U1|48=265598|55=AAPL|207=SMART|54=B|38=100|40=LMT|44=190.5"), sent);
                assertEquals("opts", router.getOptions(order));
                assertEquals(Order.Status.PENDING_SUBMIT, order.getStatus());

                Order unnumbered = new Order(order);
                unnumbered.setOrderId(0);
                assertTrue(router.submit(unnumbered, null));
                readUntil(in, "|10=");
                assertTrue(unnumbered.getOrderId() != 0 && unnumbered.getOrderId() != 41, "a new order goes out under an id of its own");
                assertEquals(order, context.getOrderRegistry().findOrder(41));
                assertEquals(unnumbered, context.getOrderRegistry().findOrder(unnumbered.getOrderId()));

                assertTrue(router.cancel(order, OrderKind.CANCEL, null));
                String cancel = readUntil(in, "|10=");
                assertTrue(cancel.contains("35=F|") && cancel.contains("|41=41|11=41|1=U1|54=B|"), cancel);
                assertEquals(Order.Status.PENDING_CANCEL, order.getStatus());
                router.shutdown(false);
                assertFalse(router.submit(new Order(order), null), "no orders after shutdown");
            }
        }
    }

    @Test
    void aShutdownCancelIsConfirmedByTheServer() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Properties settings = new Properties();
            settings.setProperty(Connection.HOST_KEY, "localhost");
            settings.setProperty(Connection.PORT_KEY, Integer.toString(server.getLocalPort()));
            Connection connection = Connection.fromSettings(settings);
            ClientContext context = ClientContext.getInstance();
            context.setConnection(connection);
            OrderRouter router = new OrderRouter(context);
            connection.connect();
            try (Socket peer = server.accept()) {
                Order order = new Order(new Contract2(265598, "AAPL", null, "SMART", "USD"), "U1");
                order.setOrderId(57);
                order.setSide('B');
                order.setQuantity(new Fraction(100));
                order.setLimitPrice(190.5);
                assertTrue(router.submit(order, null));
                router.shutdown(true);
                assertEquals(Order.Status.PENDING_CANCEL, order.getStatus());
                router.onReport(new talrenex.FixMessage(new jfix.ProxyMessage(String.join("\u0001", "35=8", "11=57", "39=4")), false));
                assertEquals(Order.Status.CANCELLED, order.getStatus(), "the cancel confirmation reaches the order");
            }
        }
    }
}
