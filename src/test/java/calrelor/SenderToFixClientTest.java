/*
 * Checks SenderToFixClient in two ways. Its static extraction takes the tag 91 payload only from a
 * framed, non-empty FIX.4.1 message whose tag 90 gives that payload's length. Its writer forwards
 * to the circuit session's socket only messages whose checksum field is complete, and holds the
 * rest until more bytes come.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Messages relayed to the FIX client: passed on whole as each completes, and the encrypted payload a message carries (tag 91 of a FIX.4.1 message whose tag 90 gives its length). */
class SenderToFixClientTest {

    private static final char SOH = 1;

    private static String framed(String begin, String body) {
        String b = body.replace('|', SOH) + SOH;
        String head = "8=" + begin + SOH + "9=" + b.getBytes(StandardCharsets.ISO_8859_1).length + SOH;
        // The checksum is the fixed "000", so these checks rest on framing alone; the writer is
        // expected to pass it on unchanged.
        return head + b + "10=000" + SOH;
    }

    @Test
    void payloadIsTakenWhenItsLengthMatchesTag90() {
        assertEquals("abcde", SenderToFixClient.extractSecureDataMessage(framed("FIX.4.1", "35=n|90=5|91=abcde")));
    }

    @Test
    void payloadIsRefusedWhenTheMessageDoesNotVouchForIt() {
        assertNull(SenderToFixClient.extractSecureDataMessage(framed("FIX.4.1", "35=n|90=6|91=abcde")), "length differs");
        // "05" means five, yet the message is refused, because tag 90 is compared with the payload
        // length as text, "05" against "5".
        assertNull(SenderToFixClient.extractSecureDataMessage(framed("FIX.4.1", "35=n|90=05|91=abcde")), "length compared as text");
        assertNull(SenderToFixClient.extractSecureDataMessage(framed("FIX.4.1", "35=n|91=abcde")), "no tag 90");
        assertNull(SenderToFixClient.extractSecureDataMessage(framed("FIX.4.1", "35=n|90=5")), "no tag 91");
        assertNull(SenderToFixClient.extractSecureDataMessage(framed("FIX.4.2", "35=n|90=5|91=abcde")), "other version");
        assertNull(SenderToFixClient.extractSecureDataMessage("90=5" + SOH + "91=abcde" + SOH), "not framed");
        // 9=0 declares an empty body even though fields follow, and that is enough for a refusal.
        assertNull(SenderToFixClient.extractSecureDataMessage("8=FIX.4.1" + SOH + "9=0" + SOH + "90=5" + SOH + "91=abcde" + SOH), "empty body");
    }

    /** Reads exactly n bytes the relay sent. */
    private static String read(InputStream in, int n) throws Exception {
        // readNBytes blocks until n bytes arrive. With the client's two-second timeout, a missing
        // byte ends the test with a SocketTimeoutException instead of hanging.
        byte[] b = in.readNBytes(n);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    @Test
    void onlyCompleteMessagesArePassedOnAndTheRestWaits() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
                Socket accepted = server.accept()) {
            client.setSoTimeout(2000);
            SenderToFixClient sender = new SenderToFixClient(new CircuitSession(null, accepted), null, null);
            String first = framed("FIX.4.1", "35=0|112=a");
            String second = framed("FIX.4.1", "35=8|11=77|110=1");
            String third = framed("FIX.4.1", "35=0");
            byte[] all = (first + second + third).getBytes(StandardCharsets.ISO_8859_1);
            // The last three characters of the second message lie inside its "10=000" field, so
            // the first write carries one whole message and a cut one.
            int cut = first.length() + second.length() - 3; // inside the second checksum field
            sender.write(all, 0, cut);
            InputStream in = client.getInputStream();
            assertEquals(first, read(in, first.length()));
            // This is checked right after the read, so it shows only that no part of the cut
            // message had arrived by then.
            assertEquals(0, in.available(), "the cut message is held back");
            sender.write(all, cut, all.length - cut);
            assertEquals(second + third, read(in, second.length() + third.length()));
            assertEquals(0, in.available(), "nothing is sent twice");
        }
    }
}
