package calrelor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import calrelor.IGatewayUserInterface.GatewayConnection;

import ji18n.Language;

import rallero.AllServiceStatus;

import twslaunch.jconnection.DisconnectReason;

/**
 * One row per gateway connection: its name, whether it is up (or why it went down), the number of
 * clients using it, and for the data farms which farms are on, inactive or off.
 */
class ConnectionStatusPanel extends JPanel {

    private static final Color UP = new Color(0, 128, 0);
    private static final Color PARTLY = new Color(176, 112, 0);
    private static final Color DOWN = new Color(176, 0, 0);

    private final Map<GatewayConnection, Row> rows = new EnumMap<>(GatewayConnection.class);

    ConnectionStatusPanel() {
        super(new GridBagLayout());
        int y = 0;
        for (GatewayConnection conn : GatewayConnection.values()) {
            Row row = new Row(conn);
            rows.put(conn, row);
            add(row.name, constraints(0, y, 0));
            add(row.status, constraints(1, y, 1));
            add(row.count, constraints(2, y, 0));
            y++;
        }
    }

    private static GridBagConstraints constraints(int x, int y, double weight) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weightx = weight;
        c.anchor = GridBagConstraints.WEST;
        c.fill = weight > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.insets = new Insets(2, 6, 2, 6);
        return c;
    }

    /** Shows the connection as up, or as down with the reason when there is one. */
    void setStatus(GatewayConnection conn, boolean connected, DisconnectReason reason) {
        Row row = rows.get(conn);
        row.connected = connected;
        if (connected) {
            row.show(Language.getText("ON"), UP);
        } else if (reason != null && reason.isDisconnected()) {
            row.show(Language.getText("OFF") + " (" + reason.getDescription() + ")", DOWN);
        } else {
            row.show(Language.getText("OFF"), DOWN);
        }
    }

    /** Shows how many clients use the connection. */
    void setConnectionCount(GatewayConnection conn, boolean connected, int connectionCount) {
        Row row = rows.get(conn);
        if (row.connected != connected) {
            setStatus(conn, connected, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
        }
        row.count.setText(connectionCount > 0 ? Language.getText("Connections") + ": " + connectionCount : "");
    }

    /** Shows a farm's status text, coloured by the overall status of its farms. */
    void onServiceStatus(GatewayConnection conn, String text, AllServiceStatus status) {
        Row row = rows.get(conn);
        row.connected = status == AllServiceStatus.ALL_GOOD;
        Color color = status == AllServiceStatus.ALL_GOOD ? UP : status == AllServiceStatus.SOME_DISCONNECTED ? PARTLY : DOWN;
        row.show(text == null || text.isEmpty() ? Language.getText("OFF") : text, color);
    }

    /** Clears the row of the connection back to its initial, disconnected state. */
    static void reset(ConnectionStatusPanel panel, GatewayConnection conn) {
        Row row = panel.rows.get(conn);
        row.connected = false;
        row.show(Language.getText("OFF"), DOWN);
        row.count.setText("");
    }

    /** The label texts of one connection. */
    private static final class Row {
        final JLabel name;
        final JLabel status = new JLabel();
        final JLabel count = new JLabel();
        boolean connected;

        Row(GatewayConnection conn) {
            name = new JLabel(Language.getText(textKey(conn)) + ":");
            show(Language.getText("OFF"), DOWN);
        }

        void show(String text, Color color) {
            status.setText(text);
            status.setForeground(color);
        }

        private static String textKey(GatewayConnection conn) {
            switch (conn) {
                case GATEWAY_ORDER_ROUTING_CLIENT: return "FIX_Client";
                case GATEWAY_ORDER_ROUTING_SERVER: return "Order_Routing_Server";
                case GATEWAY_API_SERVER: return "API_Server";
                case GATEWAY_MARKET_DATA_FARM: return "Market_Data_Farm";
                default: return "Historical_Data_Farm";
            }
        }
    }
}
