/*
 * Checks how ClosePositionPercentage maps a stored percent to a choice, the labels the choices
 * show, and the list the dialog offers. findByPercent must return a preset only for that preset's
 * exact percent. Every other value, including zero and negatives, maps to CUSTOM.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jutils.StringUtils;
import trader.common.tag.Tags;

/** The close-position percentage choices: a saved percent maps back to its preset or to Custom, and each shows its label. */
class ClosePositionPercentageTest {

    @Test
    void savedPercentMapsToItsPreset() {
        assertEquals(ClosePositionPercentage.CLOSE_75, ClosePositionPercentage.findByPercent(75));
        assertEquals(ClosePositionPercentage.CLOSE_100, ClosePositionPercentage.findByPercent(100));
    }

    @Test
    void otherPercentsFallBackToCustomNeverNull() {
        // 60 falls between the 50 and 75 presets, matches neither, and so maps to CUSTOM.
        assertEquals(ClosePositionPercentage.CUSTOM, ClosePositionPercentage.findByPercent(60));
        assertEquals(ClosePositionPercentage.CUSTOM, ClosePositionPercentage.findByPercent(0));
        assertEquals(ClosePositionPercentage.CUSTOM, ClosePositionPercentage.findByPercent(-5));
    }

    @Test
    void labelsAndChoicesOfferedInTheDialog() {
        // A preset's label is the Close text, a space and its formatted percent; Custom's label is
        // its text with " %" appended.
        assertEquals(Tags.CLOSE.text() + " " + StringUtils.formatNumber(50), ClosePositionPercentage.CLOSE_50.toString());
        assertEquals(Tags.CUSTOM.textWith(" %"), ClosePositionPercentage.CUSTOM.toString());
        // The presets are offered from largest to smallest, with CUSTOM last.
        assertArrayEquals(new ClosePositionPercentage[] {ClosePositionPercentage.CLOSE_100, ClosePositionPercentage.CLOSE_75,
                ClosePositionPercentage.CLOSE_50, ClosePositionPercentage.CLOSE_25, ClosePositionPercentage.CUSTOM},
                ClosePositionPercentage.VALID_ITEMS); // NULL is never offered
    }
}
