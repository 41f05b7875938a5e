/*
 * Builds a backend message set from four keys and translates English server texts through a
 * map-backed formatter. Only a whole-message match of a B__ key is replaced, regex and $
 * characters stay literal, and a leading tag, trailing separator or newline survives.
 */
package ji18n.messages;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import ji18n.messages.TagPattern.TagType;

/** Server messages translated by whole-message keys, with a "UA1: " tag, separator and newline kept. */
class MessageSetTest {

    /**
     * Map::get as the formatter returns null for any key the map lacks.
     */
    private final ValueFormatter bundle = Map.of("B__Order_rejected", "Ordre rejeté", "B__Price_(.*)_high", "Prix élevé",
            "B__Margin_$1", "Marge $1 US$ net")::get;
    private final MessageSet set = new MessageSet(TagType.BACKEND);
    {
        // This is an instance initializer, so each test's fresh instance starts from these four
        // definitions, and a removal in one test leaves the others unaffected.
        for (String k : new String[] { "B__Order_rejected", "L__Local_only", "B__Price_(.*)_high", "B__Margin_$1" }) {
            set.addDefinition(k);
        }
    }

    @Test
    void wholeMessageIsReplacedByTheTextOfItsKey() {
        assertEquals("Ordre rejeté", set.translate("Order rejected", bundle));
        assertEquals("Order rejected twice", set.translate("Order rejected twice", bundle));
        assertEquals("Local only", set.translate("Local only", bundle), "other tags are no patterns");
        assertEquals("Prix élevé", set.translate("Price (.*) high", bundle), "key text is literal");
        assertEquals("Price 5 high", set.translate("Price 5 high", bundle));
        assertEquals("Marge $1 US$ net", set.translate("Margin $1", bundle));
    }

    @Test
    void tagNewlineAndSeparatorAreKeptAroundTheTranslation() {
        assertEquals("UA1: Ordre rejeté\n", set.translate("UA1: Order rejected\n", bundle));
        assertEquals("DU7: Ordre rejeté: ", set.translateFormatted("DU7: Order rejected: ", bundle, true));
        assertEquals("UA1: Order rejected", set.translate("UA1: Order rejected", source -> null));
    }

    @Test
    void removingAPatternTakesOutOneCopy() {
        // The key is now defined twice, so one removal still leaves a copy.
        set.addDefinition("B__Order_rejected");
        set.removePattern("B__Order_rejected");
        assertEquals("B__Order_rejected", set.lookupRaw("Order rejected", false));
        set.removePattern("B__Order_rejected");
        assertNull(set.lookupRaw("Order rejected", false));
    }
}
