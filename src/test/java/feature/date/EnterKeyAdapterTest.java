/*
 * Checks that pressing Enter in the date text of the good-till editor moves focus forward, while
 * other keys leave it where it is. On the event thread the test builds the editor's date field and
 * puts its picker beside a NextField in a frame. It overrides the traversal policy so that the
 * component after the date text is that field. Key presses are dispatched straight to the text,
 * and NextField records each focus request it gets. The frame is kept in a field so the cleanup
 * step can dispose of it after each test.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import veldaren.JTSDateCellEditor;

/** In the good-till-date field, Enter moves the focus on to the next field; other keys leave it. */
class EnterKeyAdapterTest {

    private JFrame frame;

    /**
     * Disposes on the event thread, the thread where the frame was built and shown.
     */
    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** The field after the date: notes each time the focus is moved on to it. */
    static class NextField extends JTextField {
        /**
         * Holds the causes in call order. The test expects an empty list after the non-Enter keys
         * and a single TRAVERSAL_FORWARD after Enter.
         */
        final List<FocusEvent.Cause> requests = new ArrayList<>();

        @Override
        public boolean requestFocusInWindow(FocusEvent.Cause cause) {
            requests.add(cause);
            // Still makes the real request, so the focus change goes ahead as usual.
            return super.requestFocusInWindow(cause);
        }
    }

    private static void press(JTextField text, int key) {
        // Sends only a KEY_PRESSED event with no modifiers and an undefined char; no typed or
        // released events follow it.
        text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    void enterMovesTheFocusToTheNextFieldAndOtherKeysDoNot() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateField2 date = JTSDateCellEditor.newDateTimeEditorInstance().datePanel();
            JTextField text = DateField2.textFieldOf(date);
            NextField next = new NextField();
            frame = new JFrame("Good till");
            frame.setLayout(new FlowLayout());
            frame.add(date.getPicker());
            frame.add(next);
            // the field after the date text is the next field, whatever the picker holds
            frame.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
                @Override
                public Component getComponentAfter(Container root, Component c) {
                    return c == text ? next : super.getComponentAfter(root, c);
                }
            });
            frame.pack();
            frame.setVisible(true);

            // A plain letter and Escape must both leave the request list empty.
            press(text, KeyEvent.VK_A);
            press(text, KeyEvent.VK_ESCAPE);
            assertEquals(List.of(), next.requests, "keys other than Enter keep the focus in the date");

            press(text, KeyEvent.VK_ENTER);
            assertEquals(List.of(FocusEvent.Cause.TRAVERSAL_FORWARD), next.requests);
        });
    }
}
