/*
 * Feeds synthetic KEY_TYPED events to a FormattedSizeCombo's key listeners and judges each
 * character by whether a listener consumed it. Focus loss is simulated the same way to check the
 * grouping applied to numeric text, first with the default number format and then with a format
 * passed to updateModel. The explicit format uses ROOT symbols so its expected text is fixed,
 * while the other expectations follow the default locale.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** An order size combo: which keys it takes, and the grouping it shows once it loses the focus. */
class FormattedSizeComboTest {

    /**
     * A consumed event counts as rejected, whichever listener consumed it.
     */
    private static boolean rejected(FormattedSizeCombo<?> combo, char c) {
        KeyEvent e = new KeyEvent(combo, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
        for (KeyListener l : combo.getKeyListeners()) {
            l.keyTyped(e);
        }
        return e.isConsumed();
    }

    private static void leave(FormattedSizeCombo<?> combo) {
        for (FocusListener l : combo.getFocusListeners()) {
            l.focusLost(new FocusEvent(combo, FocusEvent.FOCUS_LOST));
        }
    }

    @Test
    void onlySizeCharactersAreTakenAndAMinusOnlyFirstWhenNegativesAreAccepted() {
        FormattedSizeCombo<String> combo = new FormattedSizeCombo<>(10);
        // Turning off the beep keeps rejected keys silent during the test.
        combo.beepOnError(false);
        assertFalse(rejected(combo, '7'));
        assertFalse(rejected(combo, DecimalFormatSymbols.getInstance().getDecimalSeparator()));
        assertTrue(rejected(combo, 'k'));
        // A minus is refused until acceptNegative(true) is called.
        assertTrue(rejected(combo, '-'));
        combo.acceptNegative(true);
        assertFalse(rejected(combo, '-'));
        combo.setText("5");
        // With "5" in the field and the caret after it, a minus would not be first, so it is
        // refused again.
        combo.setCaretPosition(1);
        assertTrue(rejected(combo, '-'));
    }

    @Test
    void leavingTheFieldGroupsTheSizeByTheFormatGivenAndLeavesOtherTextAlone() {
        FormattedSizeCombo<String> combo = new FormattedSizeCombo<>(10);
        combo.setText("1234567");
        leave(combo);
        assertEquals(NumberFormat.getNumberInstance().format(1234567), combo.getText());
        // With ROOT symbols this format gives comma grouping and two decimals, and the text
        // changes to "1,234,567.00" with no further focus loss.
        combo.updateModel(new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)), null);
        assertEquals("1,234,567.00", combo.getText());
        combo.setText("lots");
        // Text that does not parse as a number is left as typed.
        leave(combo);
        assertEquals("lots", combo.getText());
    }
}
