/*
 * Checks that FacilitationPct reads a whole-number percentage from typed text through setFromText.
 * Surrounding spaces are trimmed. Text outside 0 to 100, or text that is not a number, is refused
 * and the earlier value is kept. A blank entry clears the value to unset.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import trader.common.ValidationException;

/** Taking the facilitation percentage typed on a cross order. */
class FacilitationPctTest {

    @Test
    void aTypedPercentageIsTaken() throws ValidationException {
        FacilitationPct pct = new FacilitationPct();
        // The order and the order type are passed as null here and parsing still works, so this
        // field does not need them. The text " 40 " reads as 40 once trimmed.
        pct.setFromText(" 40 ", null, null);
        assertEquals(40, pct.getValue());
        pct.setFromText("100", null, null);
        assertEquals(100, pct.getValue());
        pct.setFromText("0", null, null);
        assertEquals(0, pct.getValue());
    }

    @Test
    void aPercentageOutsideZeroToHundredIsRejectedAndTheOldValueKept() throws ValidationException {
        FacilitationPct pct = new FacilitationPct();
        pct.setFromText("40", null, null);
        // Each refusal throws a ValidationException, so the value of 40 set before stays in place,
        // as the last assertion checks.
        assertThrows(ValidationException.class, () -> pct.setFromText("101", null, null));
        assertThrows(ValidationException.class, () -> pct.setFromText("-1", null, null));
        assertThrows(ValidationException.class, () -> pct.setFromText("forty", null, null));
        assertEquals(40, pct.getValue());
    }

    @Test
    void aBlankFieldLeavesThePercentageUnset() throws ValidationException {
        FacilitationPct pct = new FacilitationPct();
        pct.setFromText("40", null, null);
        pct.setFromText("  ", null, null);
        assertTrue(pct.isUnset());
    }
}
