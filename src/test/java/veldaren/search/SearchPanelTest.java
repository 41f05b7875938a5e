/*
 * Checks SearchPanel over a three-row account table with a lookup that only stores its callbacks,
 * so each test answers lookups itself. An answer takes effect once the event queue has run, and
 * only an answer to the current text without an error selects the first matching row; an error is
 * kept as the last error. Keys pressed in the table go through the panel's key listener:
 * characters extend the text, up and down move the row, and other keys reach the handler.
 */
package veldaren.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jalrotor.SearchCallback;

/** A search over a list's rows: typed text selects the first matching row, and list keys steer the search. */
class SearchPanelTest {

    /**
     * For "u3" the only matching row is 2, U300, which the first test expects to be selected.
     */
    private final JTable table = new JTable(new DefaultTableModel(new Object[][] {{"U100"}, {"DU200"}, {"U300"}}, new Object[] {"Account"}));
    /**
     * Callbacks in the order the panel started lookups; the test answers index 1 as the "u2"
     * lookup and index 2 as "u3".
     */
    private final List<SearchCallback> pending = new ArrayList<>();
    private final List<Integer> handled = new ArrayList<>();

    /** A panel whose lookups wait until answered, as server lookups do. */
    private final SearchPanel panel = new SearchPanel(e -> handled.add(e.getKeyCode()), new TableSearchAdapter(table),
            (text, callback) -> pending.add(callback));

    /**
     * invokeAndWait runs after events already queued, so answers posted to the event thread have
     * been applied before the assertions.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Builds a KEY_PRESSED event with no modifiers, the given key code and the given character.
     */
    private KeyEvent key(Object source, int code, char c) {
        return new KeyEvent((java.awt.Component) source, KeyEvent.KEY_PRESSED, 0, 0, code, c);
    }

    @Test
    void theAnswerToTheCurrentTextSelectsTheFirstMatchAndStaleOrFailedAnswersDoNot() throws Exception {
        panel.setText("u2");
        panel.setText("u3");
        // the answer for "u2" comes after the text changed: dropped
        pending.get(1).onResult("u2", null, List.of(), 0, null);
        flush();
        assertEquals(-1, table.getSelectedRow());
        // An answer carrying an error selects nothing and is kept as getLastError.
        pending.get(2).onResult("u3", null, List.of(), 0, "timed out");
        flush();
        assertEquals(-1, table.getSelectedRow());
        assertEquals("timed out", panel.getLastError());
        pending.get(2).onResult("u3", null, List.of(), 0, null);
        flush();
        // A later answer to the same text without an error selects row 2 and clears the stored
        // error.
        assertEquals(2, table.getSelectedRow());
        assertNull(panel.getLastError());
    }

    @Test
    void keysTypedInTheListExtendTheTextMoveTheRowOrGoToTheHandler() {
        table.setRowSelectionInterval(0, 0);
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_D, 'd'));
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_U, 'u'));
        // d and u typed with the first row selected become the search text "du".
        assertEquals("du", panel.getText());
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        assertEquals(2, table.getSelectedRow()); // stays on the last row
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        assertEquals(1, table.getSelectedRow());
        // Enter is not used by the search: it reaches the handler given to the panel and the text
        // stays "du".
        panel.getKeyListener().keyPressed(key(table, KeyEvent.VK_ENTER, '\n'));
        assertEquals(List.of(KeyEvent.VK_ENTER), handled);
        assertEquals("du", panel.getText());
    }
}
