/*
 * Checks that a log pane created with a size limit trims its text from the front only once the
 * text goes past the limit, and that clearing it leaves it empty while later appends still work.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** The gateway's log pane keeps its text within a limit by dropping the oldest half. */
class LogPaneTest {

    private static String text(LogPane pane) {
        return ((JTextArea) pane.getViewport().getView()).getText();
    }

    @Test
    void oldestHalfIsDroppedOnceTheLimitIsPassed() {
        LogPane pane = LogPane.create(10, "API");
        pane.append("0123456789");
        pane.append("a");
        assertEquals("0123456789a", text(pane), "at the limit nothing is dropped");
        pane.append("b");
        // Twelve characters pass the limit of 10, so the first five, "01234", are dropped and
        // seven remain.
        assertEquals("56789ab", text(pane));
    }

    @Test
    void clearedPaneStartsEmptyAndKeepsAppending() {
        LogPane pane = LogPane.create(10, "API");
        pane.append("old");
        pane.clear();
        pane.append("new");
        assertEquals("new", text(pane));
    }
}
