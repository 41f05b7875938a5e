package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

import twslaunch.trader.common.document.TextDocument;

/** The size editor's text: digits are typed normally, other text is completed from the hot list as one unit. */
class DigitPrefixFilterTest {

    private final List<String> asked = new ArrayList<>();
    private final TextDocument target = new TextDocument();
    private final DigitPrefixFilter filter = new DigitPrefixFilter(text -> {
        asked.add(text);
        return text.startsWith("a") ? "all shares" : null;
    }, target);

    private String text() throws BadLocationException {
        return target.getText(0, target.getLength());
    }

    @Test
    void digitsAreTypedAndDeletedCharacterByCharacter() throws Exception {
        filter.insertString(0, "12", null);
        filter.insertString(2, "5", null);
        filter.remove(1, 1);
        assertEquals("15", text());
        assertTrue(asked.isEmpty());
    }

    @Test
    void otherTextIsReplacedByItsLookupMatchOrDropped() throws Exception {
        filter.insertString(0, "x", null); // no match: nothing is kept
        assertEquals("", text());
        filter.insertString(0, "a", null);
        assertEquals("all shares", text());
        assertEquals(1, target.getInsertLength()); // only the typed letter counts as typed
        assertEquals(List.of("x", "a"), asked);
        filter.insertString(0, "", null); // empty input changes nothing
        filter.insertString(10, "7", null); // a digit replaces the completed text
        assertEquals("7", text());
    }

    @Test
    void completedTextIsRemovedWholeAndPutBackByAReplacementInTheSameEdit() throws Exception {
        // One edit on the event thread, so the filter's queued refresh cannot run between its steps.
        SwingUtilities.invokeAndWait(() -> {
            try {
                filter.insertString(0, "a", null);
                filter.remove(3, 2); // removes the whole completion, not two characters
                assertEquals("", text());
                filter.insertString(0, "b", null); // the replacing insert restores the removed text
                assertEquals("all shares", text());
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(List.of("a"), asked);

        SwingUtilities.invokeAndWait(() -> { }); // the queued refresh has run
        filter.remove(0, target.getLength());
        SwingUtilities.invokeAndWait(() -> { });
        filter.insertString(0, "x", null); // a later edit looks the text up again
        assertEquals("", text());
        assertEquals(List.of("a", "x"), asked);
    }
}
