/*
 * Builds OutgoingCcpMessage objects from framed FIX text and its split fields under combinations
 * of zero-token, data-only and sensitive mode. It checks the chosen modification, whether
 * encryption is asked for, and the rebuilt text. It also checks that MessageTokens returns text
 * lacking a body length or checksum untouched, and how it splits fields.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Messages from the FIX client to the order routing server: whether the encryption token 8098 is added or turned off, with body length and checksum rebuilt, and whether the message is encrypted. */
class OutgoingCcpMessageTest {

    private static final char SOH = 1;

    /** A framed message with correct body length and checksum; fields given with '|' for the separator. */
    private static String framed(String body) {
        String b = body.replace('|', SOH) + SOH;
        // The body length is counted in ISO-8859-1 bytes, the same encoding the checksum is summed
        // over.
        String head = "8=FIX.4.1" + SOH + "9=" + b.getBytes(StandardCharsets.ISO_8859_1).length + SOH;
        return head + b + "10=" + checksum(head + b) + SOH;
    }

    private static String checksum(String upToChecksum) {
        int sum = 0;
        for (byte x : upToChecksum.getBytes(StandardCharsets.ISO_8859_1)) {
            sum += x & 0xFF;
        }
        return String.format("%03d", sum % 256);
    }

    /**
     * The flags after the tokens are, in order, zero-token mode, data-only mode and sensitive
     * mode; the tokens come from splitMessages on the same text.
     */
    private static OutgoingCcpMessage message(String msg, boolean zeroToken, boolean dataOnly, boolean sensitive) {
        return new OutgoingCcpMessage(msg, MessageTokens.splitMessages(msg), zeroToken, dataOnly, sensitive);
    }

    private static CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification kind(OutgoingCcpMessage m) {
        return m.getModification();
    }

    @Test
    void logonGetsTheTokenAddedBeforeAFreshChecksumAndIsEncrypted() {
        String logon = framed("35=A|553=u1|554=pw");
        OutgoingCcpMessage m = message(logon, false, true, true);
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.INSERT_TOKEN_1, kind(m));
        assertTrue(m.getNeedToEncrypt());
        // Comparing against framed on the longer body shows that 8098=1 becomes the last body
        // field, just before 10=, and that both 9= and 10= were recomputed.
        assertEquals(framed("35=A|553=u1|554=pw|8098=1"), m.buildModifiedMessage()); // length and checksum rebuilt

        OutgoingCcpMessage zero = message(logon, true, true, true);
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.INSERT_TOKEN_0, kind(zero));
        assertFalse(zero.getNeedToEncrypt(), "zero-token mode never encrypts");
        assertEquals(framed("35=A|553=u1|554=pw|8098=0"), zero.buildModifiedMessage());

        assertFalse(message(logon, false, false, true).getNeedToEncrypt(), "only the data-only mode encrypts");
    }

    @Test
    void aTokenTheMessageCarriesIsTurnedOffOnlyInZeroTokenMode() {
        // The token sits in the middle of the body, so the expected result below shows it is
        // changed in place between 11=7 and 38=100, not moved to the end.
        String withToken = framed("35=D|11=7|8098=1|38=100");
        OutgoingCcpMessage zero = message(withToken, true, true, false);
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.REPLACE_TOKEN_WITH_0, kind(zero));
        assertEquals(framed("35=D|11=7|8098=0|38=100"), zero.buildModifiedMessage());
        assertFalse(zero.getNeedToEncrypt());

        OutgoingCcpMessage kept = message(withToken, false, true, false);
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY, kind(kept));
        // An unmodified message comes back as the very same String instance, not a copy.
        assertSame(withToken, kept.buildModifiedMessage());
        assertTrue(kept.getNeedToEncrypt(), "a message with the token is encrypted in data-only mode");

        // 8098=0 already turns the token off, so even zero-token mode has nothing to replace.
        String offToken = framed("35=D|8098=0");
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY,
                kind(message(offToken, true, true, false)), "8098=0 is not the token");
    }

    @Test
    void onlySensitiveMessagesInSensitiveModeGetTheToken() {
        // A 35=D message is not sensitive, so even in sensitive mode it gets no token and is not
        // encrypted.
        String order = framed("35=D|11=7|38=100");
        OutgoingCcpMessage plain = message(order, false, true, true);
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY, kind(plain));
        assertFalse(plain.getNeedToEncrypt());
        assertSame(order, plain.buildModifiedMessage());

        // With sensitive mode off, even a logon is left as it is and is not encrypted.
        OutgoingCcpMessage notSensitiveMode = message(framed("35=A|553=u1"), false, true, false);
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY, kind(notSensitiveMode));
        assertFalse(notSensitiveMode.getNeedToEncrypt());

        // a user request, and an application message only when it has a 6118 field
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.INSERT_TOKEN_1,
                kind(message(framed("35=BE|923=r1|924=3"), false, true, true)));
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.INSERT_TOKEN_1,
                kind(message(framed("35=U|6118=abc"), false, true, true)));
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY,
                kind(message(framed("35=U|6119=abc"), false, true, true)));
        // "35=A" must be a whole field, not a prefix of one
        assertEquals(CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY,
                kind(message(framed("35=AB|553=u1"), false, true, true)));
    }

    @Test
    void aMessageWithoutItsFramingIsLeftAsItIs() {
        // This message has no 10= field. Splitting still yields its three fields, but insertToken
        // and replaceToken hand back the same instance unchanged.
        String noChecksum = "8=FIX.4.1" + SOH + "9=5" + SOH + "35=A" + SOH;
        List<String> tokens = MessageTokens.splitMessages(noChecksum);
        assertEquals(List.of("8=FIX.4.1", "9=5", "35=A"), tokens);
        assertSame(noChecksum, MessageTokens.insertToken(noChecksum, tokens, "8098=1"));
        assertSame(noChecksum, MessageTokens.replaceToken(noChecksum, tokens, "35=A", "35=B"));
        // The reverse gap, a checksum without a 9= field, also makes insertToken return its input.
        String noLength = "8=FIX.4.1" + SOH + "35=A" + SOH + "10=000" + SOH;
        assertSame(noLength, MessageTokens.insertToken(noLength, MessageTokens.splitMessages(noLength), "8098=1"));
        assertEquals(List.of(), MessageTokens.splitMessages(""));
        // Two SOHs in a row give an empty field and " " gives a blank one; both are dropped. The
        // final "1=x" is kept even though no SOH ends it.
        assertEquals(List.of("35=A", "1=x"), MessageTokens.splitMessages("35=A" + SOH + SOH + " " + SOH + "1=x"), "empty and blank fields dropped");
    }
}
