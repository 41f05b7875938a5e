/*
 * Opens a ComboPopupList of "100", "200" and "300" below a shown JTSCombo and feeds key presses to
 * the combo's key listeners. It checks the list selection, the combo text and whether the list is
 * still showing. All steps run inside one invokeAndWait on the event dispatch thread, and the
 * frame is disposed in finally whatever the steps do.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A combo's open value list follows the arrow and page keys, takes the value on Enter and closes on Escape. */
class ComboPopupListKeysTest {

    /**
     * Steps may throw checked exceptions, which withOpenList wraps in RuntimeException because the
     * Runnable given to invokeAndWait cannot throw them.
     */
    private interface Steps {
        void run(JTSCombo<String> combo, ComboPopupList<String> popup) throws Exception;
    }

    private static void withOpenList(Steps steps) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            JTSCombo<String> combo = new JTSCombo<>(8);
            frame.add(combo);
            frame.pack();
            frame.setVisible(true);
            try {
                ComboPopupList<String> popup = new ComboPopupList<>(combo);
                // "100" starts selected at index 0, so the first Down moves to index 1.
                popup.setItemsWithSelection(List.of("100", "200", "300"), "100");
                popup.showBelow(frame, new Point(0, 0), new Font(Font.DIALOG, Font.PLAIN, 12));
                assertTrue(popup.isDialogVisible());
                steps.run(combo, popup);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                frame.dispose();
            }
        });
    }

    /**
     * Calls each key listener directly with a KEY_PRESSED event instead of posting it to the event
     * queue, so each key takes effect before the next line of the step runs.
     */
    private static void press(JTSCombo<String> combo, int code) {
        KeyEvent e = new KeyEvent(combo, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : combo.getKeyListeners()) {
            l.keyPressed(e);
        }
    }

    @Test
    void arrowsMoveWithinTheListAndEnterTakesTheValue() throws Exception {
        withOpenList((combo, popup) -> {
            press(combo, KeyEvent.VK_DOWN);
            assertEquals(1, popup.getList().getSelectedIndex());
            // A page jump from index 1 would pass the end of a three-row list.
            press(combo, KeyEvent.VK_PAGE_DOWN);
            assertEquals(2, popup.getList().getSelectedIndex()); // kept on the last row
            press(combo, KeyEvent.VK_UP);
            // Up returns to index 1, so Enter takes "200" into the combo and closes the list.
            press(combo, KeyEvent.VK_ENTER);
            assertEquals("200", combo.getText());
            assertFalse(popup.isDialogVisible());
        });
    }

    @Test
    void escapeClosesTheListLeavingTheText() throws Exception {
        withOpenList((combo, popup) -> {
            // This text is set before the list moves; Escape must leave it as "50" even though
            // Down has moved the selection to "200".
            combo.setText("50");
            press(combo, KeyEvent.VK_DOWN);
            press(combo, KeyEvent.VK_ESCAPE);
            assertFalse(popup.isDialogVisible());
            assertEquals("50", combo.getText());
        });
    }

    @Test
    void reopenedListStillMovesOneRowPerKey() throws Exception {
        withOpenList((combo, popup) -> {
            // showBelow is called again on the list that is already open, and one Down must still
            // move a single row, from 0 to 1.
            popup.showBelow(SwingUtilities.getWindowAncestor(combo), new Point(0, 0), new Font(Font.DIALOG, Font.PLAIN, 12));
            press(combo, KeyEvent.VK_DOWN);
            assertEquals(1, popup.getList().getSelectedIndex());
        });
    }
}
