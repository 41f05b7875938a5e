package feature.fyi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import feature.fyi.lib.model.FyiModelListener;
import feature.fyi.lib.model.ListenerHub;
import feature.fyi.lib.model.NotificationModel;
import jclient.ClientContext;
import jconnection.Connection;

/** FYI at login: the session's notification model talks to the server over the session's connection. */
class FyiTransportTest {

    private static final char SOH = '\u0001';

    /** Reads what the client sent until a message holds the text; returns that message's fields. */
    private static String readUntil(InputStream in, String text) throws Exception {
        StringBuilder received = new StringBuilder();
        byte[] buf = new byte[4096];
        while (true) {
            for (String message : received.toString().split(SOH + "8=")) {
                if (message.contains(text) && message.contains(SOH + "10=")) {
                    return SOH + message;
                }
            }
            int n = in.read(buf);
            assertTrue(n > 0, "connection closed before " + text);
            received.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
        }
    }

    private static String field(String message, int tag) {
        int start = message.indexOf(SOH + String.valueOf(tag) + "=") + String.valueOf(tag).length() + 2;
        return message.substring(start, message.indexOf(SOH, start));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void subscriptionGoesOutOnTheConnectionAndPushedNotificationsReachTheManager() throws Exception {
        ClientContext ctx = ClientContext.instance();
        Connection before = ClientContext.getConnection();
        ctx.unregister(NotificationModel.class);
        FyiManager manager = null;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Connection connection = new Connection("localhost", server.getLocalPort());
            ctx.setConnection(connection);
            connection.connect();
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                manager = FyiSession.create(ctx);
                assertTrue(ctx.getService(NotificationModel.class) instanceof ListenerHub);
                List<Integer> unread = new CopyOnWriteArrayList<>();
                manager.addModelListener(new FyiModelListener() {
                    public void modelLoaded() { }
                    public void unreadCountChanged(int count) { unread.add(count); }
                });
                manager.startMonitoring();

                // the model's subscription is a request to the notification service
                String request = readUntil(peer.getInputStream(), "\"subtype\":\"S\"");
                assertEquals(String.valueOf(FyiTransport.FYI_SERVICE), field(request, 8081));
                assertTrue(field(request, 8082).contains("\"type\":\"S\""));

                // the server pushes notifications as replies to the subscription
                String json = "{\"type\":\"F\",\"payload\":{\"version\":1,\"count\":2,\"notifications\":["
                        + "{\"sequence\":1,\"id\":\"n1\",\"type\":\"DIV\",\"summary\":\"Dividend\",\"description\":\"d\",\"date\":1000}]}}";
                String body = "35=U" + SOH + "6040=158" + SOH + "6556=" + field(request, 6556) + SOH + "96=" + json + SOH;
                String frame = "8=FIX.4.1" + SOH + "9=" + body.length() + SOH + body + "10=000" + SOH;
                peer.getOutputStream().write(frame.getBytes(StandardCharsets.ISO_8859_1));
                peer.getOutputStream().flush();

                FyiManager m = manager;
                waitFor(() -> m.getItemById("n1") != null && m.isLoaded());
                assertEquals("Dividend", manager.getItemById("n1").getName());
                waitFor(() -> unread.contains(2));
            }
        } finally {
            if (manager != null) {
                manager.stopMonitoring();
            }
            ctx.unregister(NotificationModel.class);
            ctx.setConnection(before);
        }
    }
}
