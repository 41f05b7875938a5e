package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.Accounts;
import standin.server.FixMessage;
import standin.server.TradingServer;

/**
 * The gateway's local FIX port: after a FIX login, a client from a trusted address is logged in to
 * the server through the gateway and its order comes back acknowledged with its own order id; a
 * client from an address not among the trusted IPs is refused.
 */
class GatewayApiPortTest {

    private static final char SOH = '\u0001';

    @TempDir
    Path settingsDir;

    private TradingServer server;

    @AfterEach
    void tearDown() throws Exception {
        GatewayTestSupport.closeGateway();
        if (server != null) {
            server.close();
        }
    }

    @Test
    void aTrustedClientsOrderIsRelayedAndAcknowledged() throws Exception {
        server = TradingServer.start(0, new Accounts().add("demo", "demo123"));
        server.setVerbose(false);
        int localPort = GatewayTestSupport.freePort();
        GatewayLoginFrame login = GatewayTestSupport.startGateway(settingsDir, server.getPort(), localPort, "127.0.0.1");
        GatewayTestSupport.submitFixLogin(login, "demo", "demo123");

        try (Socket client = connect(localPort)) {
            write(client, "35=A|34=1|49=CLIENT1|56=GATEWAY|98=0|108=30");
            FixMessage logon = read(client);
            assertEquals("A", logon.getType(), logon.toString());
            assertEquals("CLIENT1", logon.get(56));

            write(client, "35=D|34=2|49=CLIENT1|56=GATEWAY|11=ORD-77|55=IBM|54=1|38=100|40=2|44=120.5|21=2");
            FixMessage ack = read(client);
            assertEquals("8", ack.getType(), ack.toString());
            assertEquals("ORD-77", ack.get(11));
            assertEquals("0", ack.get(39));
            assertEquals("DUDEMO", ack.get(1));
            GatewayTestSupport.await(() -> GatewayTestSupport.labelTexts(GatewayAdapter.getFrame().getStatusPanel()).get(1).equals("ON"),
                    "FIX client shown connected");
        }
    }

    @Test
    void aClientFromAnUntrustedAddressIsRefused() throws Exception {
        server = TradingServer.start(0, new Accounts().add("demo", "demo123"));
        server.setVerbose(false);
        int localPort = GatewayTestSupport.freePort();
        GatewayLoginFrame login = GatewayTestSupport.startGateway(settingsDir, server.getPort(), localPort, "10.11.12.13");
        GatewayTestSupport.submitFixLogin(login, "demo", "demo123");

        try (Socket client = connect(localPort)) {
            client.setSoTimeout(10000);
            write(client, "35=A|34=1|49=CLIENT1|56=GATEWAY|98=0|108=30");
            assertEquals(-1, client.getInputStream().read(), "the gateway closes the connection");
        }
        assertTrue(server.getSessions().isEmpty(), "no session was opened on the server for the refused client");
    }

    /** Connects to the gateway's local port once it listens. */
    private static Socket connect(int port) throws Exception {
        for (int i = 0; i < 200; i++) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (ConnectException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the gateway does not listen on " + port);
    }

    private static void write(Socket s, String fields) throws Exception {
        String body = fields.replace('|', SOH) + SOH;
        String head = "8=FIX.4.1" + SOH + "9=" + body.length() + SOH;
        int sum = 0;
        for (byte b : (head + body).getBytes(StandardCharsets.ISO_8859_1)) {
            sum += b & 0xFF;
        }
        OutputStream out = s.getOutputStream();
        out.write((head + body + "10=" + String.format("%03d", sum % 256) + SOH).getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** Reads one message, up to the separator after its checksum. */
    private static FixMessage read(Socket s) throws Exception {
        s.setSoTimeout(10000);
        InputStream in = s.getInputStream();
        StringBuilder sb = new StringBuilder();
        while (!sb.toString().matches("(?s).*\u000110=\\d{3}\u0001")) {
            int b = in.read();
            assertTrue(b >= 0, "connection closed after " + sb);
            sb.append((char) b);
        }
        return FixMessage.parse(sb.toString());
    }
}
