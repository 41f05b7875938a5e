/*
 * Reads tags out of a raw relayed body. A value runs to the next separator or to the end of the
 * body, an absent tag gives null or 0, and a tag is matched only where a field starts.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** A relayed message's fields read straight from its body, as the gateway reads the logon's type and tags. */
class ProxyMessageTest {

    /**
     * The field separator, character 1 (SOH).
     */
    private static final char SOH = 1;

    @Test
    void fieldIsReadToTheNextSeparatorOrTheEnd() {
        ProxyMessage msg = new ProxyMessage("35=A" + SOH + "6034=7" + SOH + "98=0");
        assertEquals("A", msg.getField(35));
        assertEquals("7", msg.getField(6034));
        assertEquals("0", msg.getField(98));
        assertNull(msg.getField(6399));
        assertEquals(0, msg.getInt(6399), "an absent field reads as 0");
    }

    @Test
    void aTagEndingInTheSameDigitsIsNotTaken() {
        ProxyMessage msg = new ProxyMessage("135=X" + SOH + "35=A" + SOH);
        assertEquals("A", msg.getField(35));
        assertEquals(0, new ProxyMessage("6135=9").getInt(35), "only inside another field");
    }
}
