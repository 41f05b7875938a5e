package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jconnection.DisconnectReason;

/** The gateway's order routing logon: the FIX logon it sends with the user's name and password, and how the server's answer is shown. */
class LoginThreadTest {

    private static final char SOH = '\u0001';

    /** A gateway frame that keeps the order routing server states it is given. */
    static final class StatusFrame extends GatewayFrame {
        final List<String> states = new CopyOnWriteArrayList<>();

        StatusFrame() {
            super(null);
        }

        @Override
        public void setOrderRoutingServerStatus(boolean status, DisconnectReason reason) {
            states.add(status + " " + reason);
        }

        @Override
        public void logException(Exception ex) {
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

    /** Starts a connector against a local server, answers its logon and returns the logon it sent. */
    private String logOn(StatusFrame frame, String answerBody, String lastState) throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            hub.getDemoState().setAddress("127.0.0.1", server.getLocalPort());
            CtciConnector connector = new CtciConnector(frame);
            String logon;
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                InputStream in = peer.getInputStream();
                StringBuilder sb = new StringBuilder();
                while (!sb.toString().matches("(?s).*\u000110=\\d{3}\u0001")) {
                    sb.append((char) in.read());
                }
                logon = sb.toString().replace(SOH, '|');
                OutputStream out = peer.getOutputStream();
                out.write(framed(answerBody).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                for (int i = 0; i < 100 && !frame.states.contains(lastState); i++) {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> { });
                }
            }
            assertTrue(frame.states.contains(lastState), frame.states.toString());
            frame.states.add(connector.getStatusMessage());
            return logon;
        }
    }

    @Test
    void logonCarriesTheUserAndAnAcceptedLogonMarksTheServerUp() throws Exception {
        StatusFrame frame = new StatusFrame();
        String logon = logOn(frame, "35=A|553=fixuser2|6399=tok", "true " + DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
        assertTrue(logon.startsWith("8=FIX.4.1|9="), logon);
        assertTrue(logon.contains("|35=A|34=1|"), logon);
        assertTrue(logon.contains("|553=fixuser|554=s3cret|"), logon);
        assertEquals("fixuser2", hub.getDemoState().getLogin().getUsername(), "the name the server answers with is kept");
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void aLogoutAnswerIsShownAsALoginFailure() throws Exception {
        StatusFrame frame = new StatusFrame();
        logOn(frame, "35=5|58=Invalid username or password", "false " + DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE);
        assertEquals("Login failed: Invalid username or password", frame.states.get(frame.states.size() - 1));
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
