package feature.spreadbuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import org.junit.jupiter.api.Test;
import pelbetec.selection.SelectionContext;
import talnozo.Fraction;
import twslaunch.jconnection.DisconnectReason;

/** Placing a spread builder order: the size is scaled by the single leg's ratio and the order goes to the server. */
class LegQuantityOrderTaskTest {
    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    private static String readUntil(InputStream in, String end) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int b; !sb.toString().contains(end) && (b = in.read()) >= 0;) {
            sb.append(b == 1 ? '|' : (char) b);
        }
        return sb.toString();
    }

    @Test
    void singleLegOrderGoesOutWithItsSizeTimesTheLegRatio() throws Exception {
        SpreadBuilder builder = new SpreadBuilder(new OptionSpreadContent());
        builder.addLeg(IBM, FixCharUtil.SECONDARY, SelectionContext.DEFAULT, 3);
        Order order = new Order(IBM, "U1");
        order.setOrderId(77);
        order.setSide('B');
        order.setQuantity(new Fraction(5));
        order.setLimitPrice(10.5);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Properties settings = new Properties();
            settings.setProperty(Connection.HOST_KEY, "localhost");
            settings.setProperty(Connection.PORT_KEY, Integer.toString(server.getLocalPort()));
            Connection connection = Connection.fromSettings(settings);
            ClientContext.getInstance().setConnection(connection);
            connection.connect();
            try (Socket peer = server.accept()) {
                new LegQuantityOrderTask(builder, order).run();
                // Requests other parts left on the shared session may go out first; skip to the order.
                String sent = readUntil(peer.getInputStream(), "|10=");
                for (int i = 0; i < 20 && !sent.contains("35=D|"); i++) {
                    sent = readUntil(peer.getInputStream(), "|10=");
                }
                assertTrue(sent.contains("35=D|") && sent.contains("|11=77|") && sent.contains("|38=15|"), sent);
                assertEquals(Order.Status.PENDING_SUBMIT, order.getStatus());
            } finally {
                connection.disconnect(DisconnectReason.values()[0]);
            }
        }
    }
}
