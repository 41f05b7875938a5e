/*
 * Runs BotParsingUtilities' readers over small JSON records. These are the size parser, which
 * turns number and numberType into a QuantityParser, the text size helpers, and enum, string and
 * list getters that accept either a lone value or an array. Missing keys give null or a default,
 * unknown words give null or an empty list, and malformed input throws a BotException whose
 * message names the key path.
 */
package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.bot.BotException;
import java.util.ArrayList;
import java.util.List;
import jutils.Quantity;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Reading the fields of an NLP command: sizes, enums, strings and lists. */
class BotParsingUtilitiesTest {
    /**
     * A shared record holding an array, a lone value, an unknown word, an empty array and
     * underscore-joined words, read by most tests below.
     */
    private static final JSONObject REC = new JSONObject(
            "{\"tif\":[\"gtc\",\"day\"],\"one\":\"ioc\",\"bad\":\"xx\",\"empty\":[],\"words\":[\"day_trade\",\"a_b\"],\"s\":\"x_y\"}");

    @Test
    void quantityReadsNumberAndSizeTypeWithAmountKeywordsFirst() throws Exception {
        QuantityParser q = BotParsingUtilities.quantityParser.parse(new JSONObject("{\"number\":\"1,200.7\",\"numberType\":\"cash\"}"));
        // The text 1,200.7 is read past its grouping comma and loses its fraction, giving 1200,
        // and cash maps to the AMOUNT size type.
        assertEquals(1200, q.getAmount());
        assertEquals(BotParsingUtilities$SizeType.AMOUNT, q.getSizeType());
        assertEquals("1200 amount", q.contenderString());
        QuantityParser none = BotParsingUtilities.quantityParser.parse(new JSONObject("{\"numberType\":\"Percent\"}"));
        // A missing number becomes Integer.MAX_VALUE, which hasAmount treats as no amount.
        assertEquals(Integer.MAX_VALUE, none.getAmount());
        assertEquals(BotParsingUtilities$SizeType.PERCENT, none.getSizeType());
        assertFalse(QuantityParser.hasAmount(none));
        // An absent numberType leaves the size type null.
        assertNull(BotParsingUtilities.quantityParser.parse(new JSONObject("{\"number\":\"5\"}")).getSizeType());
        // A bare string where a JSON object is expected throws, with [size] in the message.
        BotException e = assertThrows(BotException.class, () -> BotParsingUtilities.quantityParser.parse("5"));
        assertTrue(e.getMessage().contains("[size]"));
        // A numberType that is not text throws with the key path size:numberType, joined the way
        // joinKeys joins keys.
        e = assertThrows(BotException.class, () -> BotParsingUtilities.quantityParser.parse(new JSONObject("{\"numberType\":[1]}")));
        assertTrue(e.getMessage().contains("size:numberType"), e.getMessage());
    }

    @Test
    void sizeTextAndOrderSizeFallBacks() {
        // Empty or non-numeric size text gives Integer.MAX_VALUE. An order size with no
        // instrument, or with an instrument whose text is empty, gives Quantity.ZERO.
        assertEquals(Integer.MAX_VALUE, BotParsingUtilities.parseSize(""));
        assertEquals(Integer.MAX_VALUE, BotParsingUtilities.parseSize("abc"));
        assertEquals(25L, BotParsingUtilities.parseSize("25").longValue());
        assertEquals(Quantity.ZERO, BotParsingUtilities.parseOrderSize(null, null));
        assertEquals(Quantity.ZERO, BotParsingUtilities.parseOrderSize(new InstrumentParser("", null), null));
    }

    @Test
    void enumsResolveTheFirstEntryIgnoringCaseWithDefaults() {
        // For an array the first entry wins, so tif gives GTC from gtc; a missing key or an
        // unknown word gives null.
        assertEquals(BotTIF.GTC, BotParsingUtilities.getEnum("tif", BotTIF.values(), REC));
        assertNull(BotParsingUtilities.getEnum("missing", BotTIF.values(), REC));
        assertNull(BotParsingUtilities.getEnum("bad", BotTIF.values(), REC));
        assertEquals(BotTIF.DAY, BotParsingUtilities.getEnumOrDefault("bad", BotTIF.values(), REC, BotTIF.DAY));
        // With no record at all, the default comes back.
        assertEquals(BotTIF.FOK, BotParsingUtilities.getEnumOrDefault("x", BotTIF.values(), null, BotTIF.FOK));
        assertEquals(List.of(BotTIF.GTC, BotTIF.DAY), BotParsingUtilities.getEnumList("tif", BotTIF.values(), REC));
        // getEnumList drops words it cannot match and wraps a lone value in a one-entry list; it
        // gives null when the key is missing.
        assertEquals(List.of(), BotParsingUtilities.getEnumList("bad", BotTIF.values(), REC));
        assertEquals(List.of(BotTIF.IOC), BotParsingUtilities.getEnumList("one", BotTIF.values(), REC));
        assertNull(BotParsingUtilities.getEnumList("missing", BotTIF.values(), REC));
    }

    @Test
    void stringsTakeFirstEntriesAndListsShowUnderscoresAsSpaces() {
        assertEquals("gtc", BotParsingUtilities.getStringOrDefault("tif", REC, "f"));
        assertEquals("f", BotParsingUtilities.getStringOrDefault("missing", REC, "f"));
        // An empty array gives null rather than the default, which here comes back only for a
        // missing key.
        assertNull(BotParsingUtilities.getStringOrDefault("empty", REC, "f"));
        // Each entry's underscores become spaces, a lone string counts as a one-entry list, and a
        // missing key gives an empty list.
        assertEquals(List.of("day trade", "a b"), BotParsingUtilities.getStringList("words", REC));
        assertEquals(List.of("x y"), BotParsingUtilities.getStringList("s", REC));
        assertEquals(List.of(), BotParsingUtilities.getStringList("missing", REC));
        assertEquals("a:b:c", BotParsingUtilities.joinKeys("a", "b", "c"));
        assertEquals("a", BotParsingUtilities.joinKeys("a"));
        assertEquals("", BotParsingUtilities.joinKeys());
    }

    @Test
    void valuesRunTheParserOverEachEntryAndReportBadOnes() throws Exception {
        // getValues runs timeInForceParser over each entry and gives null for a missing key, while
        // getValue throws on a word the parser rejects.
        assertEquals(new ArrayList<>(List.of(BotTIF.GTC, BotTIF.DAY)),
                BotParsingUtilities.getValues("tif", BotParsingUtilities.timeInForceParser, REC));
        assertEquals(List.of(BotTIF.IOC), new ArrayList<>(BotParsingUtilities.getValues("one", BotParsingUtilities.timeInForceParser, REC)));
        assertNull(BotParsingUtilities.getValues("missing", BotParsingUtilities.timeInForceParser, REC));
        assertNull(BotParsingUtilities.getOptionalValue("missing", BotParsingUtilities.timeInForceParser, REC));
        assertThrows(BotException.class, () -> BotParsingUtilities.getValue("bad", BotParsingUtilities.timeInForceParser, REC));
    }

    @Test
    void yesCancelAndContinueWordsIgnoreCase() {
        // Case is ignored throughout: YES and True are yes, Back and continue both count for
        // isContinueOrBack, and back is not a cancel.
        assertTrue(BotParsingUtilities.isYes("YES") && BotParsingUtilities.isYes("True"));
        assertFalse(BotParsingUtilities.isYes(null) || BotParsingUtilities.isYes("no"));
        assertTrue(BotParsingUtilities.isTrue(Boolean.TRUE));
        assertFalse(BotParsingUtilities.isTrue(Boolean.FALSE));
        assertTrue(BotParsingUtilities.isContinueOrBack("Back") && BotParsingUtilities.isContinueOrBack("continue"));
        assertTrue(BotParsingUtilities.isCancel("CANCEL"));
        assertFalse(BotParsingUtilities.isCancel("back"));
    }
}
