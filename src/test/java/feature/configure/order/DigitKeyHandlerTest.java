/*
 * Drives the size field of a real OrderDefaultsPanel2, doing all component work inside
 * SwingUtilities.invokeAndWait on the event thread. sizeField populates the panel from a stock
 * preset. press sets the caret and passes a key-pressed event to every key listener the field has.
 * The first test then reads the size back through collectValues. The panel is kept in a field so
 * that step can reach it after setup.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import trader.common.ValidationException;

/** The up and down keys in a preset's size field step the digit left of the caret, within the field's limits. */
class DigitKeyHandlerTest {

    private OrderDefaultsPanel2 panel;

    /**
     * Creates and populates the panel inside invokeAndWait and returns the field only after that
     * call has finished, so the field is fully built before the test uses it.
     */
    private SizeCheckField sizeField(int size) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel = new OrderDefaultsPanel2();
            OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
            preset.setSize(size);
            panel.populate(preset, false);
        });
        return panel.sizeField;
    }

    private static String press(SizeCheckField field, int keyCode, int caret) throws Exception {
        // The one-element array lets the lambda on the event thread hand the field text back to
        // the test thread.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            field.setCaretPosition(caret);
            // CHAR_UNDEFINED makes this a pure key-pressed event; the listeners are called
            // directly rather than through event dispatch.
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : field.getKeyListeners()) {
                l.keyPressed(e);
            }
            text[0] = field.getText();
        });
        return text[0];
    }

    @Test
    void arrowKeysStepTheShownSizeAndTheSteppedSizeIsStored() throws Exception {
        SizeCheckField field = sizeField(120);
        assertEquals("120", field.getText());
        assertEquals("121", press(field, KeyEvent.VK_UP, 3));
        // In "121", caret 2 sits after the tens digit, so down takes away ten: 121 - 10 = 111.
        // Caret 1 in the next step then adds a hundred: 111 + 100 = 211.
        assertEquals("111", press(field, KeyEvent.VK_DOWN, 2), "the caret after the tens digit steps by ten");
        assertEquals("211", press(field, KeyEvent.VK_UP, 1));
        assertEquals(1, field.getCaretPosition(), "the caret stays left of the same digit");
        assertEquals("211", press(field, KeyEvent.VK_LEFT, 3), "other keys change nothing");

        String[] stored = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // collectValues throws the checked ValidationException, which a Runnable cannot
                // throw. It is rethrown unchecked, and invokeAndWait then makes the test fail.
                stored[0] = panel.collectValues(false).getSize();
            } catch (ValidationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("211", stored[0], "the stepped size is the one the panel stores");
    }

    @Test
    void steppingStopsAtTheLimitsAndAnEmptyFieldCountsAsZero() throws Exception {
        SizeCheckField field = sizeField(0);
        // A stored size of zero shows as an empty field, and pressing down treats that empty text
        // as zero.
        assertEquals("", field.getText());
        assertEquals("0", press(field, KeyEvent.VK_DOWN, 0), "no size below the minimum of zero");
        assertEquals("0", press(field, KeyEvent.VK_DOWN, 0));
        SwingUtilities.invokeAndWait(() -> field.setText("5"));
        // With caret 0 in the one-character text "5", the step is ten; 5 - 10 would be negative,
        // so the value is held at zero.
        assertEquals("0", press(field, KeyEvent.VK_DOWN, 0), "a step of ten from five stops at zero");

        SwingUtilities.invokeAndWait(() -> field.setText(String.valueOf(Integer.MAX_VALUE - 3)));
        // Integer.MAX_VALUE has ten digits, so caret 9 steps by ten. MAX - 3 + 10 passes the
        // maximum and is held at it; caret 10 then steps down by one, to MAX - 1.
        assertEquals(String.valueOf(Integer.MAX_VALUE), press(field, KeyEvent.VK_UP, 9), "no size above the maximum");
        assertEquals(String.valueOf(Integer.MAX_VALUE - 1), press(field, KeyEvent.VK_DOWN, 10));
    }
}
