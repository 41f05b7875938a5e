/*
 * Writes FIX messages through the sender that MessageTokens builds for a circuit session over a
 * loopback socket pair, then checks what arrives. A logon is expected to gain the gateway's tags
 * after its own fields, with body length and checksum recomputed, while later messages pass
 * unchanged. GatewayAdapter holds the hub statically, so each test swaps in a blank ServiceHub and
 * puts the previous one back.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.JtsVersion;

/** The FIX client's logon on its way to the order routing server: the gateway's own tags are added with a fresh body length and checksum. */
class MessageTokensTest {

    private static final char SOH = 1;

    private ServiceHub saved;

    @BeforeEach
    void blankHub() {
        saved = GatewayAdapter.getServiceHub();
        GatewayAdapter.setSettings(new ServiceHub());
    }

    @AfterEach
    void restoreHub() {
        GatewayAdapter.setSettings(saved);
    }

    /**
     * The body length counts every character between the SOH after the 9= field and the 10= field:
     * "35=A|34=1|98=0" becomes 15 characters, so the header reads 9=15.
     */
    private static String framed(String body) {
        String b = body.replace('|', SOH) + SOH;
        String head = "8=FIX.4.1" + SOH + "9=" + b.length() + SOH;
        return head + b + "10=" + checksum(head + b) + SOH;
    }

    /**
     * The FIX checksum sums the byte values modulo 256 and writes the result as three digits, so a
     * sum of 1031 gives "007".
     */
    private static String checksum(String upToChecksum) {
        int sum = 0;
        for (byte x : upToChecksum.getBytes(StandardCharsets.ISO_8859_1)) {
            sum += x & 0xFF;
        }
        return String.format("%03d", sum % 256);
    }

    /** Writes the messages through the sender of a session and returns what reached the server side. */
    private static String relay(String host, String credential, String... messages) throws Exception {
        CtciConnector connector = new CtciConnector(new GatewayFrame(null));
        connector.setHost(host);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
                Socket accepted = server.accept()) {
            client.setSoTimeout(2000);
            CircuitSession session = new CircuitSession(connector, accepted);
            // This is the value expected in tag 6399 of the logon; the sender is expected to clear
            // it once it has been used.
            session.getLoginInfo().setValue(credential);
            MessageTokens sender = MessageTokens.forSession(session);
            for (String m : messages) {
                byte[] b = m.getBytes(StandardCharsets.ISO_8859_1);
                sender.write(b, 0, b.length);
            }
            StringBuilder out = new StringBuilder();
            InputStream in = client.getInputStream();
            long until = System.currentTimeMillis() + 2000;
            // Reading stops at end of stream, after two seconds, or once a complete checksum field
            // has arrived for every message sent.
            while (System.currentTimeMillis() < until && countChecksums(out) < messages.length) {
                int c = in.read();
                if (c < 0) {
                    break;
                }
                out.append((char) c);
            }
            assertEquals("", session.getLoginInfo().getValue(), "the credential is handed over once");
            return out.toString();
        }
    }

    private static int countChecksums(CharSequence s) {
        String t = s.toString();
        int n = 0;
        // Counts each SOH followed by "10=" that has a later SOH, meaning a checksum field whose
        // closing SOH has already been read.
        for (int i = t.indexOf(SOH + "10="); i >= 0; i = t.indexOf(SOH + "10=", i + 1)) {
            if (t.indexOf(SOH, i + 1) >= 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    void logonCarriesTheGatewayTagsOnceAndIsReframed() throws Exception {
        String logon = framed("35=A|34=1|98=0");
        String order = framed("35=D|11=7");
        String sent = relay("gw-id", "cred", logon, order);

        // The eight characters past the SOH before "10=" cover that SOH, "10=", three digits and
        // the closing SOH, so first holds the whole logon.
        String first = sent.substring(0, sent.indexOf(SOH + "10=") + 8);
        List<String> fields = MessageTokens.splitMessages(first);
        // The length, checksum and any 8098 field are filtered out; what remains must be the
        // original fields followed by 6034, 6968, 6398 with the host and 6399 with the credential,
        // in that order.
        assertEquals(List.of("8=FIX.4.1", "35=A", "34=1", "98=0", "6034=" + JtsVersion.BUILDNO, "6968=k",
                "6398=gw-id", "6399=cred"),
                fields.stream().filter(f -> !f.startsWith("9=") && !f.startsWith("10=") && !f.startsWith("8098=")).toList());
        // Rebuilds the header from the received 9= field, which must be the second field, so the
        // body is measured the same way framed measures it.
        String head = "8=FIX.4.1" + SOH + fields.get(1) + SOH;
        String body = first.substring(head.length(), first.lastIndexOf("10="));
        assertEquals("9=" + body.length(), fields.get(1));
        assertEquals("10=" + checksum(first.substring(0, first.lastIndexOf("10="))), fields.get(fields.size() - 1));
        assertFalse(sent.substring(first.length()).contains("6398="), "only the logon gets the gateway tags");
        assertTrue(sent.substring(first.length()).contains("35=D" + SOH + "11=7" + SOH));
    }
}
