/*
 * Types text into two error-marking fields on the event thread and checks how each one shows
 * invalid content. DigitsField, a minimal AbstractTextErrorHandler defined here, uses the
 * background colour and the m_error flag, while DateFieldErrorHandler uses its border and
 * hasError. Both show the reason as a tooltip and remove it once the text is valid.
 */
package scanner.filter.error2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

import trader.common.ComponentUtils;
import trader.common.document.DateTextFormat;

import twslaunch.trader.common.document.PortfolioObserver;

/** Scanner filter fields mark content that is not valid: error colour, error flag and the reason as tooltip. */
class ErrorFieldsTest {

    /**
     * Valid only when every character is a digit; empty text passes, because allMatch over no
     * characters is true.
     */
    static class DigitsField extends AbstractTextErrorHandler {
        DigitsField() { super(new PortfolioObserver()); }

        /**
         * The reason shown as the tooltip while the content is invalid.
         */
        public String errorString() { return "Digits only"; }

        @Override
        protected boolean isContentValid() { return getText().chars().allMatch(Character::isDigit); }
    }

    private static void type(javax.swing.text.JTextComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
        // An empty task queued behind setText waits until anything the edit posted to the event
        // queue earlier has run, so the checks see the updated marks.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void invalidContentIsMarkedUntilCorrected() throws Exception {
        DigitsField field = new DigitsField();
        type(field, "12a");
        assertTrue(field.m_error);
        assertEquals(ComponentUtils.ERROR_BACKGROUND, field.getBackground());
        assertEquals("Digits only", field.getToolTipText());

        type(field, "12");
        assertFalse(field.m_error);
        assertEquals(ComponentUtils.VALID_BACKGROUND, field.getBackground());
        assertNull(field.getToolTipText());
        // No tip window remains once the error is gone.
        assertNull(field.m_tipWindow);
    }

    @Test
    void dateFieldFlagsTextThatIsNotADate() throws Exception {
        DateFieldErrorHandler field = new DateFieldErrorHandler(new DateTextFormat());
        Border normal = field.getBorder();
        // Month 13 and day 40 make this an invalid date, even though it has the eight-digit shape.
        type(field, "20241340");
        assertTrue(field.hasError());
        assertNotSame(normal, field.getBorder());
        // The tooltip ends with the expected pattern YYYYMMDD.
        assertTrue(field.getToolTipText().endsWith(": YYYYMMDD"), field.getToolTipText());

        // A date written with dashes is accepted.
        type(field, "2024-12-31");
        assertFalse(field.hasError());
        assertSame(normal, field.getBorder());
        assertNull(field.getToolTipText());

        type(field, "");
        // Empty text has no error reason.
        assertNull(field.errorString());
    }
}
