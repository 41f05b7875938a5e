/*
 * Formats restriction items into an HTML tooltip, one trimmed line per non-blank text, wrapped at
 * word boundaries to a width and escaped. Null items and blank texts are skipped, and when nothing
 * is left the result is an empty string without the html wrapper.
 */
package jsecdef;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The restrictions tooltip: one line per restriction, wrapped at the width, HTML-escaped. */
class RestrictionFormatterTest {

    private static RestrictionItem item(String text) {
        return new RestrictionItem("k", text, false);
    }

    @Test
    void eachRestrictionGetsItsOwnWrappedEscapedLine() {
        // At width 10, "No short sales" breaks after "No short" (8 characters, 14 with "sales"),
        // while "alpha beta" fits at exactly 10, so the width is inclusive.
        List<RestrictionItem> items = Arrays.asList(item("  No short sales  "), null, item(" "),
                item("alpha beta gamma"), item("R&D <b>"));
        assertTrue(RestrictionFormatter.hasEntries(items));
        assertEquals("<html>No short<br>sales<br>alpha beta<br>gamma<br>R&amp;D &lt;b&gt;</html>",
                RestrictionFormatter.formatWithWidth(items, 10));
    }

    @Test
    void aWordLongerThanTheWidthStaysWhole() {
        assertEquals("<html>a<br>extraordinarily<br>b</html>",
                RestrictionFormatter.formatWithWidth(List.of(item("a extraordinarily b")), 5));
    }

    @Test
    void noTextGivesNoTooltip() {
        List<RestrictionItem> blank = Arrays.asList(item(null), item("   "), null);
        assertFalse(RestrictionFormatter.hasEntries(blank));
        assertFalse(RestrictionFormatter.hasEntries(null));
        assertEquals("", RestrictionFormatter.formatWithWidth(blank, 80));
        assertEquals("", RestrictionFormatter.formatWithWidth(null, 80));
    }
}
