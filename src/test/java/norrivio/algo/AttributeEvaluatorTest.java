/*
 * Tests AttributeEvaluator.appendMessage, which appends messages about a value to a buffer based
 * on the parameter's required flag, minimum, maximum and multiple. The parameter helper sets these
 * on an AlgoAttributeContent named maxPctVol, and check splits the buffer into lines so each test
 * can count the messages. Tests that care only about the range pass Integer.MAX_VALUE as the
 * multiple.
 */
package norrivio.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Checking the value of an algo order parameter against its required flag, range and multiple. */
class AttributeEvaluatorTest {

    private static AlgoAttribute parameter(boolean required, Double min, Double max, int multiple) {
        AlgoAttributeContent content = new AlgoAttributeContent("maxPctVol");
        content.setRequired(required);
        content.setMinimum(min);
        content.setMaximum(max);
        content.setMultiple(multiple);
        return new AlgoAttribute(content, 0, null, null);
    }

    /** The messages reported for the value, one per line. */
    private static String[] check(AlgoAttribute parameter, Object value) {
        StringBuffer buffer = new StringBuffer();
        AttributeEvaluator.appendMessage(parameter, value, buffer);
        // An empty buffer must give an empty array, because splitting an empty string yields one
        // empty element, which would count as a message.
        return buffer.length() == 0 ? new String[0] : buffer.toString().split("\n");
    }

    @Test
    void aValueInRangeAndOnTheMultiplePasses() {
        AlgoAttribute qty = parameter(true, 100.0, 1000.0, 100);
        assertEquals(0, check(qty, 300).length);
        assertEquals(0, check(qty, 100).length);
        // Both bounds are inclusive: 100 and 1000 pass with minimum 100 and maximum 1000.
        assertEquals(0, check(qty, 1000).length);
        // A decimal value with Integer.MAX_VALUE as the multiple passes on its range alone.
        assertEquals(0, check(parameter(true, 0.1, 0.5, Integer.MAX_VALUE), 0.25).length);
    }

    @Test
    void aValueOutsideTheRangeGetsOneMessageNamingTheParameter() {
        AlgoAttribute pct = parameter(false, 0.1, 0.5, Integer.MAX_VALUE);
        String[] below = check(pct, 0.05);
        assertEquals(1, below.length);
        // The message begins with the display name in single quotes, followed by a space.
        assertTrue(below[0].startsWith("'" + pct.getDisplayName() + "' "), below[0]);
        assertEquals(1, check(pct, 0.75).length);
        // 50 is below the minimum of 100, an integer range case beside the decimal ones.
        assertEquals(1, check(parameter(false, 100.0, 1000.0, Integer.MAX_VALUE), 50).length);
    }

    @Test
    void anIntegerOffTheMultipleIsReportedBesidesTheRange() {
        // With no bounds, 250 is not a multiple of 100, which gives one message.
        assertEquals(1, check(parameter(false, null, null, 100), 250).length);
        // 50 is below the minimum 100 and is also not a multiple of 100, which gives two separate
        // lines.
        assertEquals(2, check(parameter(false, 100.0, null, 100), 50).length);
    }

    @Test
    void aMissingValueIsReportedOnlyWhenRequired() {
        // A null value counts only against the required flag; the range and multiple are not
        // checked for it.
        assertEquals(1, check(parameter(true, 1.0, 2.0, 100), null).length);
        assertEquals(0, check(parameter(false, 1.0, 2.0, 100), null).length);
    }
}
