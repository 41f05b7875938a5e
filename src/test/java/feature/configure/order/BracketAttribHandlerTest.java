/*
 * Tests BracketAttribHandler built from the bracket tag: resolve, matches, copyTo and appliesTo.
 * Presets differ only in the auto stop of their bracket data. copyTo copies from its first
 * argument into its second, after which the two presets match.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.attribs.TrailingUnit;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.StopPriceHolder;
import norrivio.attribs.holder.TIFHolder;
import pelbetec.AutoStop;
import trader.common.tag.Tags;

/** An order preset's bracket: compared, resolved after an edit and copied with the preset's values. */
class BracketAttribHandlerTest {

    private final OrderRule bracket = new BracketAttribHandler(Tags.BRACKET);

    private static OrderDefault preset(AutoStop stop) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.getBracketData().setAutoStop(stop);
        return d;
    }

    @Test
    void anEditedBracketIsKeptChangedOrRestoredAndCopiedToThePreset() {
        // Original NONE, current stop: the edits give 1 for the current value, 3 for the original
        // and 2 for the trailing stop.
        OrderDefault original = preset(AutoStop.NONE), current = preset(AutoStop.AUTO_STOP_STOP);
        assertEquals(1, bracket.resolve(original, current, preset(AutoStop.AUTO_STOP_STOP)), "as current");
        assertEquals(3, bracket.resolve(original, current, preset(AutoStop.NONE)), "back to the original");
        assertEquals(2, bracket.resolve(original, current, preset(AutoStop.AUTO_TRAILING_STOP)), "a third value");

        assertFalse(bracket.matches(original, current));
        // Copies current into original, so original's bracket now holds AUTO_STOP_STOP.
        bracket.copyTo(current, original);
        assertSame(AutoStop.AUTO_STOP_STOP, original.getBracketData().getAutoStop());
        assertTrue(bracket.matches(original, current));
    }

    @Test
    void theParentsPricesAndSizeAffectTheBracketButNotItsOrderType() {
        // Stop price and trailing unit changes affect the bracket, while order type and time in
        // force do not, unlike the attached order rule where the order type counts.
        assertTrue(bracket.appliesTo(StopPriceHolder.INSTANCE));
        assertTrue(bracket.appliesTo(TrailingUnit.INSTANCE));
        assertFalse(bracket.appliesTo(OrderTypeHolder.INSTANCE));
        assertFalse(bracket.appliesTo(TIFHolder.INSTANCE));
    }
}
