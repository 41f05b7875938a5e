package calrelor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jconnection.DisconnectReason;

/**
 * The gateway between a FIX client and the order routing server: once logged in it drops the server
 * session and listens on its local FIX port; a client connecting there starts a new logon for it, and
 * its messages are then relayed to the server.
 */
class FixClientConnectTest {

    private static final char SOH = '\u0001';

    /** A gateway frame that keeps the connection states it is given. */
    static final class StatusFrame extends GatewayFrame {
        final List<String> states = new CopyOnWriteArrayList<>();

        StatusFrame() {
            super(null);
        }

        @Override
        public void setOrderRoutingServerStatus(boolean status, DisconnectReason reason) {
            states.add("server " + status + " " + reason);
        }

        @Override
        public void setOrderRoutingClientStatus(boolean status) {
            states.add("client " + status);
        }

        @Override
        public void logException(Exception ex) {
        }

        /** The local client connects from the loopback address, the one trusted IP. */
        @Override
        public boolean isTrustedIp(String ip) {
            return "127.0.0.1".equals(ip);
        }
    }

    private ServiceHub saved;
    private ServiceHub hub;

    @BeforeEach
    void useHub() {
        saved = GatewayAdapter.getServiceHub();
        hub = new ServiceHub();
        hub.getDemoState().setCredentials(new LoginCredentials("fixuser", "s3cret"));
        GatewayAdapter.setSettings(hub);
    }

    @AfterEach
    void restoreHub() {
        GatewayAdapter.setSettings(saved);
    }

    private static String framed(String body) {
        String b = body.replace('|', SOH) + SOH;
        String head = "8=FIX.4.1" + SOH + "9=" + b.length() + SOH;
        int sum = 0;
        for (byte x : (head + b).getBytes(StandardCharsets.ISO_8859_1)) {
            sum += x & 0xFF;
        }
        return head + b + "10=" + String.format("%03d", sum % 256) + SOH;
    }

    /** Reads one logon from the accepted server side and accepts it. */
    private static void acceptLogon(Socket peer) throws Exception {
        peer.setSoTimeout(5000);
        InputStream in = peer.getInputStream();
        StringBuilder sb = new StringBuilder();
        while (!sb.toString().matches("(?s).*\u000110=\\d{3}\u0001")) {
            sb.append((char) in.read());
        }
        assertTrue(sb.toString().contains(SOH + "35=A" + SOH), sb.toString());
        OutputStream out = peer.getOutputStream();
        out.write(framed("35=A|553=fixuser").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void await(BooleanSupplier condition, String what) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) { // up to 15 s on a busy machine
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(condition.getAsBoolean(), what);
    }

    @Test
    void aFixClientOnTheLocalPortGetsItsOwnLogonAndIsRelayed() throws Exception {
        StatusFrame frame = new StatusFrame();
        int localPort;
        try (ServerSocket probe = new ServerSocket(0)) {
            localPort = probe.getLocalPort();
        }
        hub.getDemoState().setLocalPort(localPort);
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            hub.getDemoState().setAddress("127.0.0.1", server.getLocalPort());
            new CtciConnector(frame);
            try (Socket first = server.accept()) {
                acceptLogon(first);
                await(() -> frame.states.contains("server false " + DisconnectReason.DISCONNECT_ON_INACTIVITY),
                        "without a FIX client the server session is dropped: " + frame.states);
            }
            Socket client = null;
            for (int i = 0; i < 100 && client == null; i++) {
                try {
                    client = new Socket(InetAddress.getLoopbackAddress(), localPort);
                } catch (java.net.ConnectException e) {
                    Thread.sleep(50);
                }
            }
            assertTrue(client != null, "the gateway listens on its local FIX port");
            try (Socket fixClient = client; Socket second = server.accept()) {
                await(() -> frame.states.contains("client true"), "a local client is taken: " + frame.states);
                int before = frame.states.size();
                acceptLogon(second);
                await(() -> frame.states.stream().skip(before).anyMatch(("server true " + DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS)::equals),
                        "the server session is up for the client: " + frame.states);

                // The client's orders now reach the server through the gateway.
                fixClient.getOutputStream().write(framed("35=D|34=2|11=W7-1|55=IBM|54=1|38=100|40=1").getBytes(StandardCharsets.ISO_8859_1));
                fixClient.getOutputStream().flush();
                InputStream in = second.getInputStream();
                StringBuilder sb = new StringBuilder();
                while (!sb.toString().matches("(?s).*\u000110=\\d{3}\u0001")) {
                    sb.append((char) in.read());
                }
                assertTrue(sb.toString().contains(SOH + "35=D" + SOH) && sb.toString().contains(SOH + "11=W7-1" + SOH), sb.toString());
            }
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
