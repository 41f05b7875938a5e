/*
 * Runs LegQuantityOrderTask against spread builders with stock legs. One test only checks that
 * placing an order for a two-leg spread does not throw. The other opens a real client connection
 * to a loopback server socket so the order can go out, then checks that the builder's tracker
 * holds it.
 */
package feature.spreadbuilder;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import pelbetec.selection.SelectionContext;
import talnozo.Fraction;
import twslaunch.jconnection.DisconnectReason;

/** A spread builder follows the orders it placed once they went out. */
class PlacedOrderTrackingTest {
    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void anOrderOfASpreadWithTwoLegsIsPlaced() {
        SpreadBuilder builder = new SpreadBuilder(new OptionSpreadContent());
        builder.addLeg(IBM, FixCharUtil.BUY, SelectionContext.DEFAULT, 1);
        builder.addLeg(IBM, FixCharUtil.SELL, SelectionContext.DEFAULT, 1);
        Order order = new Order(IBM, "U1");
        order.setQuantity(new Fraction(2));
        assertDoesNotThrow(new LegQuantityOrderTask(builder, order)::run);
    }

    @Test
    void anOrderThatWentOutIsTrackedByTheBuilder() throws Exception {
        SpreadBuilder builder = new SpreadBuilder(new OptionSpreadContent());
        builder.addLeg(IBM, FixCharUtil.BUY, SelectionContext.DEFAULT, 1);
        Order order = new Order(IBM, "U1");
        order.setOrderId(78);
        order.setSide('B');
        order.setQuantity(new Fraction(2));
        order.setLimitPrice(10.5);
        // Port 0 lets the system pick a free port and a backlog of 1 covers the single client; the
        // server closes when the try block ends.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Properties settings = new Properties();
            settings.setProperty(Connection.HOST_KEY, "localhost");
            settings.setProperty(Connection.PORT_KEY, Integer.toString(server.getLocalPort()));
            Connection connection = Connection.fromSettings(settings);
            // The connection is registered in the shared ClientContext singleton before it is
            // connected.
            ClientContext.getInstance().setConnection(connection);
            connection.connect();
            // Accepting completes the loopback connection; the peer socket stays open but is never
            // read.
            try (Socket peer = server.accept()) {
                new LegQuantityOrderTask(builder, order).run();
                // An empty task on the Swing thread waits for work the task queued there before
                // the tracker is checked.
                SwingUtilities.invokeAndWait(() -> { });
                assertEquals(List.of(order), SpreadBuilder.tracker(builder).getOrders());
            } finally {
                // Disconnects with the first declared reason so the client closes before the
                // server socket does.
                connection.disconnect(DisconnectReason.values()[0]);
            }
        }
    }
}
