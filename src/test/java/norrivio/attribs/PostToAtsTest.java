/*
 * Checks the static helpers of PostToAts that judge a reroute-to-SMART time given in seconds.
 * isEnabled says whether a value is switched on, and isValid whether it is within range, with 7200
 * as the inclusive upper bound and negatives refused. isSet and the limit checks serve the
 * defaults panel. validateRoute throws a different message depending on which input is unset.
 * differInSign detects the route being switched on or off, and Integer.MAX_VALUE acts as unset
 * throughout.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import syvivio.OrderType;
import trader.common.ValidationException;
import trader.common.tag.Tags;

/** The reroute-to-SMART time an order or order default may carry: 0 to two hours, in seconds. */
class PostToAtsTest {

    @Test
    void theOrderValidatorAcceptsRerouteTimesUpToTwoHours() {
        // AlgoOrderValidator: an enabled value must also be valid, else getInvalidMessage is shown
        assertTrue(PostToAts.isEnabled(60) && PostToAts.isValid(60));
        // 7200 seconds is two hours and is the inclusive bound, while 7201 already fails.
        assertTrue(PostToAts.isValid(7200), "exactly two hours");
        assertFalse(PostToAts.isValid(7201));
        // isEnabled does not check the range, so an overlong time is still switched on and the
        // validator then reports it with getInvalidMessage.
        assertTrue(PostToAts.isEnabled(7201), "too long is still switched on, so it is reported");
        assertFalse(PostToAts.isEnabled(0));
        assertFalse(PostToAts.isEnabled(Integer.MAX_VALUE), "unset");
        assertFalse(PostToAts.isValid(Integer.MAX_VALUE));
        assertFalse(PostToAts.isValid(-1));
        String message = PostToAts.getInvalidMessage();
        assertTrue(message.startsWith(Tags.POST_TO_ATS.getText()), message);
        assertEquals(PostToAts.getLimitsMessage(), message, "validator and defaults panel say the same");
    }

    @Test
    void theDefaultsPanelChecksLimitsOnlyForASetTime() {
        // PostToAtsPanel: limits are checked only when the duration counts as set
        assertFalse(PostToAts.isSet(0));
        // isSet excludes 0 and Integer.MIN_VALUE but accepts -30. isWithinLimits then refuses -30,
        // so a negative set time gets reported.
        assertFalse(PostToAts.isSet(Integer.MIN_VALUE));
        assertTrue(PostToAts.isSet(-30));
        assertFalse(PostToAts.isWithinLimits(-30));
        assertTrue(PostToAts.isWithinLimits(0));
        // The panel's minute limit also ends at two hours: 120 passes and 121 fails.
        assertTrue(PostToAts.isWithinMaxMinutes(120));
        assertFalse(PostToAts.isWithinMaxMinutes(121));
    }

    @Test
    void aRouteValueIsRejectedWithTheMatchingMessage() throws Exception {
        PostToAts.validateRoute(600, 300, OrderType.LIMIT);
        // A first argument of 0 passes even when the second is Integer.MAX_VALUE.
        PostToAts.validateRoute(0, Integer.MAX_VALUE, OrderType.LIMIT);
        // When the second value is 300, an unset first value fails with the generic invalid-value
        // text. When both are unset, the range error message comes instead, the same one 7201
        // produces.
        ValidationException unset = assertThrows(ValidationException.class,
                () -> PostToAts.validateRoute(Integer.MAX_VALUE, 300, OrderType.LIMIT));
        assertEquals(Tags.INVALID_VALUE.getText(), unset.getMessage(), "a set size needs a finite value");
        ValidationException range = assertThrows(ValidationException.class,
                () -> PostToAts.validateRoute(Integer.MAX_VALUE, Integer.MAX_VALUE, OrderType.LIMIT));
        assertEquals(PostToAts.getErrorMessage(), range.getMessage());
        range = assertThrows(ValidationException.class,
                () -> PostToAts.validateRoute(7201, 300, OrderType.LIMIT));
        assertEquals(PostToAts.getErrorMessage(), range.getMessage());
    }

    @Test
    void aSignChangeIsSeenWhenTheRouteIsSwitchedOnOrOff() {
        // applyAttribute drops POSTTOATS from a smart-routed order when this holds
        assertTrue(PostToAts.differInSign(0, 5));
        assertTrue(PostToAts.differInSign(5, 0));
        // Two values differ in sign when one is zero and the other is not, or when one is negative
        // and the other positive. Two positives, two negatives or two zeros do not.
        assertTrue(PostToAts.differInSign(-5, 3));
        assertFalse(PostToAts.differInSign(0, 0));
        assertFalse(PostToAts.differInSign(5, 3));
        assertFalse(PostToAts.differInSign(-5, -3));
    }
}
