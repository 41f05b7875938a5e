/*
 * Checks AppLogger.findSensitiveEntry, which picks the sensitive-data entry that matches a
 * message's split fields, along with the descriptions and matching rules of those entries. For
 * each test, GatewayFrame's static flags are replaced with an array of three nulls and restored
 * afterwards.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jutils.StringUtils;

/** Which outgoing FIX messages the relay logger treats as carrying sensitive data. */
class SensitiveDataMessageEntryTest {

    private StringUtils[] saved;

    @BeforeEach
    void installFlagsAsTheLoginFrameDoes() {
        saved = GatewayFrame.getFlags();
        GatewayFrame.setFlags(new StringUtils[3]);
    }

    @AfterEach
    void restoreFlags() {
        GatewayFrame.setFlags(saved);
    }

    private static String found(String... tokens) {
        SensitiveDataMessageEntry e = AppLogger.findSensitiveEntry(Arrays.asList(tokens));
        // Returns the entry's description, or null when no entry matches.
        return e == null ? null : SensitiveDataMessageEntry.descriptionOf(e);
    }

    @Test
    void logonUserRequestAndTag6118MessagesAreFound() {
        assertEquals("Logon", found("8=FIX.4.2", "35=A", "553=u1"));
        assertEquals("UserRequest", found("35=BE", "553=u1"));
        assertEquals("Application message with 6118", found("35=U", "6118=abc"));
        assertNull(found("35=D", "11=7"));
    }

    @Test
    void tokensMatchWholeAndTheUserKindMustAgree() {
        assertNull(found("35=AB", "553=u1"), "a token prefix is not the token");
        assertNull(found("35=U", "61180=x"), "a 35=U message needs a 6118= field");
        // A null among the fields is passed over, and the 6118 field still counts.
        assertEquals("Application message with 6118", found("35=U", null, "6118=1"));
        SensitiveDataMessageEntry logon = AppLogger.findSensitiveEntry(List.of("35=A"));
        // When the third argument is true, matchesEntry rejects the logon entry even for a logon
        // message.
        assertEquals(false, SensitiveDataMessageEntry.matchesEntry(logon, List.of("35=A"), true), "a logon is no user message");
    }
}
