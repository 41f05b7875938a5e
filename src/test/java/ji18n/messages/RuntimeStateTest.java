/*
 * Turns message keys into regular expressions and matches whole texts against them. Underscores
 * become spaces, an escaped underscore stays an underscore, a key of another tag type gives null,
 * and a bare B__ gives an empty pattern.
 */
package ji18n.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ji18n.messages.TagPattern.TagType;

/** A message key turned into the pattern a message set matches server texts with. */
class RuntimeStateTest {

    private static boolean matches(String key, String text) {
        // matches() needs the whole text to fit the pattern, not just a part of it.
        return RuntimeState.create(key, TagType.BACKEND, true).getPattern().matcher(text).matches();
    }

    @Test
    void underscoresBecomeSpacesUnlessEscaped() {
        assertTrue(matches("B__Order_rejected", "Order rejected"));
        assertTrue(matches("B__Rate\\_limit_hit", "Rate_limit hit"));
        assertFalse(matches("B__Rate\\_limit_hit", "Rate limit hit"));
    }

    @Test
    void onlyKeysOfTheTagGiveAPattern() {
        assertNull(RuntimeState.create("L__Local", TagType.BACKEND, true));
        assertEquals("", RuntimeState.create("B__", TagType.BACKEND, true).getPattern().pattern(), "a bare tag");
    }
}
