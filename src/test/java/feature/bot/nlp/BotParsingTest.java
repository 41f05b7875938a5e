/*
 * Covers OrderParser's strike range and strike list, JsonPath lookups into nested JSON, and the
 * contender text of the price, offset and order-type parsers. Double.MAX_VALUE marks an unset
 * bound or value throughout, and an unset value shows as empty text.
 */
package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The bot's parsed request pieces: strike filters, JSON answer paths and the contender text shown for a price. */
class BotParsingTest {
    private static final double NONE = Double.MAX_VALUE;

    @Test
    void strikeRangeAcceptsValuesInsideItsBounds() {
        OrderParser range = new OrderParser(10, 20);
        assertTrue(range.contains(10.0) && range.contains(15.0) && range.contains(20.0));
        assertFalse(range.contains(9.99) || range.contains(20.01));
        // With the lower bound unset, any positive strike up to 20 matches.
        OrderParser upTo = new OrderParser(NONE, 20);
        assertTrue(upTo.contains(1.0));
        assertFalse(upTo.contains(21.0));
        assertFalse(upTo.contains(0.0), "zero never matches");
    }

    @Test
    void strikeListMatchesWithinOneCentAndIgnoresBounds() {
        // A list matches any strike within a cent of one of its entries, so 10.005 hits 10, while
        // 15, which lies between the entries, misses.
        OrderParser list = new OrderParser(new double[] {10, 20});
        assertTrue(list.contains(10.005) && list.contains(20.0));
        assertFalse(list.contains(15.0));
    }

    @Test
    void describeNamesTheRange() {
        assertEquals("Strike range: 10.0 -20.0", new OrderParser(10, 20).describe());
        // A two-entry list is described as a range from its first entry to its second. Three
        // entries give only the label, and a range with both bounds unset gives empty text.
        assertEquals("Strike range: 1.0 -2.0", new OrderParser(new double[] {1, 2}).describe());
        assertEquals("Strike range:", new OrderParser(new double[] {1, 2, 3}).describe());
        assertEquals("", new OrderParser(NONE, NONE).describe());
    }

    @Test
    void pathResolvesNestedObjectsAndStopsAtLeaves() {
        JSONObject doc = new JSONObject("{\"a\":{\"b\":{\"c\":5},\"c\":3},\"x\":7}");
        JsonPath ab = new JsonPath("a", "b");
        assertEquals(5, ((Number) new JsonPath(ab, "c").resolve(doc)).intValue());
        assertEquals(new JsonPath("a", "b"), ab, "extending leaves the original alone");
        // A path that reaches a number before its last key, misses a key, or has no keys at all
        // resolves to null.
        assertNull(new JsonPath("x", "y").resolve(doc));
        assertNull(new JsonPath("a", "missing", "c").resolve(doc));
        assertNull(new JsonPath().resolve(doc));
    }

    @Test
    void priceContenderShowsQualifierTypeAndOffset() {
        TimeParser offset = new TimeParser(2, null);
        SideParser side = new SideParser(1.5, BotParsingUtilities$OrderPriceType.BID, "above", offset);
        // The text joins the amount, the qualifier, the price type and the offset's own text: 1.5,
        // above, Bid, 2.0.
        assertEquals("1.5 above Bid 2.0", side.contenderString());
        assertEquals("", new SideParser(NONE, BotParsingUtilities$OrderPriceType.BID, "above", offset).contenderString());
        assertEquals("", new TimeParser(NONE, null).contenderString());
        assertEquals("", new OrderTypeParser(NONE).contenderString());
        assertEquals("3.0", new OrderTypeParser(3).contenderString());
    }
}
