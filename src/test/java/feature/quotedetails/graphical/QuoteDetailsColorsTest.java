/*
 * Puts known colours under the three theme keys before each test and puts the old values back
 * after it, so getSignedColor's results can be compared by equality with fixed colours.
 */
package feature.quotedetails.graphical;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Color of a signed quote detail value, such as a change: green up, red down, plain text when unchanged. */
class QuoteDetailsColorsTest {

    /**
     * Keys for rise, fall and no change, in the same order as COLORS.
     */
    private static final String[] KEYS = { "ModernQD2.textPositiveGreen.foreground", "ModernQD2.textNegativeRed.foreground",
            "ModernQD2.textPrimary.foreground" };
    private static final Color[] COLORS = { new Color(1, 150, 1), new Color(200, 1, 1), new Color(10, 10, 10) };
    /**
     * What each key held before the test; putting back a null removes the key again.
     */
    private final Object[] saved = new Object[KEYS.length];

    @BeforeEach
    void setColors() {
        for (int i = 0; i < KEYS.length; i++) {
            saved[i] = UIManager.get(KEYS[i]);
            UIManager.put(KEYS[i], COLORS[i]);
        }
    }

    @AfterEach
    void restoreColors() {
        for (int i = 0; i < KEYS.length; i++) {
            UIManager.put(KEYS[i], saved[i]);
        }
    }

    @Test
    void riseIsGreenFallIsRedAndNoChangeIsPlainText() {
        // A small fall such as -0.01 is already red, while 0 and -0.0 both give the plain text
        // colour.
        assertEquals(COLORS[0], QuoteDetailsColors.getSignedColor(0.25));
        assertEquals(COLORS[1], QuoteDetailsColors.getSignedColor(-0.01));
        assertEquals(COLORS[2], QuoteDetailsColors.getSignedColor(0));
        assertEquals(COLORS[2], QuoteDetailsColors.getSignedColor(-0.0), "a negative zero is no fall");
    }
}
