/*
 * Runs IntegerTextField on the event dispatch thread and checks getIntValue against the text that
 * was set, including the value a document listener added by the test reads during a change. That
 * listener records insert values as positive and remove values as negative, so the last entry
 * shows the value the most recent insert saw.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.jupiter.api.Test;

/** FormattedTextListener: an IntegerTextField's int value follows its text before its own listeners hear. */
class FormattedTextListenerTest {

    @Test
    void typedTextSetsTheValueBeforeListenersHear() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IntegerTextField field = new IntegerTextField();
            List<Integer> seen = new ArrayList<>();
            field.addDocumentListener(new DocumentListener() {
                @Override public void insertUpdate(DocumentEvent e) { seen.add(field.getIntValue()); }
                // Negating on remove keeps removals apart in the log, because setText can remove
                // the old text before it inserts the new.
                @Override public void removeUpdate(DocumentEvent e) { seen.add(-field.getIntValue()); }
                @Override public void changedUpdate(DocumentEvent e) { }
            });
            field.setText("42");
            assertEquals(42, field.getIntValue());
            // Only the last entry is checked: the insert of "42" must already see 42, so the
            // field's own update ran before this listener.
            assertEquals(42, (int) seen.get(seen.size() - 1));
        });
    }

    @Test
    void unparsableTextKeepsTheOldValueAndLaterTextStillFollows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IntegerTextField field = new IntegerTextField();
            field.setText("7");
            // "abc" does not parse, so the value stays 7 instead of being reset.
            field.setText("abc");
            assertEquals(7, field.getIntValue());
            field.setText("13");
            assertEquals(13, field.getIntValue());
            // setIntValue goes the other way and is expected to write the text "5" as well as the
            // value.
            field.setIntValue(5);
            assertEquals("5", field.getText());
            assertEquals(5, field.getIntValue());
        });
    }
}
