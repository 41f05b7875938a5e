/*
 * Drives a shown GatewayFrame through its status setters and reads back the label texts of its
 * status panel. Each connection owns three consecutive labels in enum order, and row picks the
 * second and third of its group. The test checks the off text with and without a disconnect
 * reason, the connection count shown while an API client is on, the farm name reported by a
 * service status, and a reset back to off.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import calrelor.IGatewayUserInterface.GatewayConnection;
import ji18n.Language;
import rallero.AllServiceStatus;
import twslaunch.jconnection.DisconnectReason;

/** The gateway window's connection status rows: up or down with the reason, the client count, and the farm texts. */
class GatewayFrameStatusTest {

    /** The status and count texts of a connection's row, in the order the panel lays them out. */
    private static String[] row(GatewayFrame frame, GatewayConnection conn) {
        List<String> texts = new ArrayList<>();
        for (Component c : frame.getStatusPanel().getComponents()) {
            texts.add(((JLabel) c).getText());
        }
        // Example: a connection with ordinal 1 owns labels 3, 4 and 5, and row returns the texts
        // at 4 and 5.
        int at = conn.ordinal() * 3;
        return new String[] { texts.get(at + 1), texts.get(at + 2) };
    }

    @Test
    void statusRowsFollowTheConnections() throws Exception {
        ServiceHub saved = GatewayAdapter.getServiceHub();
        GatewayAdapter.setSettings(new ServiceHub());
        GatewayFrame frame = new GatewayFrame(null);
        try {
            SwingUtilities.invokeAndWait(frame::showWindow);
            String on = Language.getText("ON");
            String off = Language.getText("OFF");

            SwingUtilities.invokeAndWait(() -> frame.setOrderRoutingServerStatus(false, DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET));
            assertEquals(off + " (socket broken)", row(frame, GatewayConnection.GATEWAY_ORDER_ROUTING_SERVER)[0]);
            SwingUtilities.invokeAndWait(() -> frame.setOrderRoutingServerStatus(false, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS));
            assertEquals(off, row(frame, GatewayConnection.GATEWAY_ORDER_ROUTING_SERVER)[0], "no reason shown without a disconnect");

            SwingUtilities.invokeAndWait(() -> frame.onConnectionChanged(GatewayConnection.GATEWAY_API_SERVER, true, 2));
            String[] api = row(frame, GatewayConnection.GATEWAY_API_SERVER);
            assertEquals(on, api[0]);
            assertEquals(Language.getText("Connections") + ": 2", api[1]);
            SwingUtilities.invokeAndWait(() -> frame.onConnectionChanged(GatewayConnection.GATEWAY_API_SERVER, false, 0));
            // An empty task on the event thread waits until the tasks queued before it have run,
            // so texts updated later on that thread are in place before they are read.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(off, row(frame, GatewayConnection.GATEWAY_API_SERVER)[0]);
            assertEquals("", row(frame, GatewayConnection.GATEWAY_API_SERVER)[1]);

            // This call is made off the event thread, so the empty invokeAndWait after it waits
            // for any update it queued there before the row is read.
            frame.onServiceStatus(GatewayConnection.GATEWAY_MARKET_DATA_FARM, "usfarm", AllServiceStatus.SOME_DISCONNECTED);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("usfarm", row(frame, GatewayConnection.GATEWAY_MARKET_DATA_FARM)[0]);

            SwingUtilities.invokeAndWait(() -> frame.resetConnection(GatewayConnection.GATEWAY_MARKET_DATA_FARM));
            assertEquals(off, row(frame, GatewayConnection.GATEWAY_MARKET_DATA_FARM)[0]);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            GatewayAdapter.setSettings(saved);
        }
    }
}
