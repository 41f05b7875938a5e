/*
 * Runs text and class names through the telemetry utilities and checks what would land in a
 * record. sanitizeText trims, collapses whitespace, turns the separators , : ; @ ^ | into spaces,
 * cuts to 50 characters, masks a whole signed or decimal number as # and turns non-ASCII or blank
 * text into _. sanitizeWithLimit takes its own length, keeps numbers, turns text beginning with
 * <HTML> into _ and passes null through. Class naming drops the package of JDK classes such as
 * JPanel and Map.Entry but keeps it for this project's class, and findAncestor walks up the Swing
 * parents.
 */
package feature.telemetry;

import static org.junit.jupiter.api.Assertions.*;

import java.util.AbstractList;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/** Text and class names put into telemetry records: masked, cut and freed of field separators. */
class TelemetryUtilsTest {

    @Test
    void freeTextIsTrimmedCutAndFreedOfSeparators() {
        // Leading and trailing blanks go, the inner run of spaces shrinks to one, and the newline
        // is dropped.
        assertEquals("Buy 100", TelemetryUtils.sanitizeText("  Buy   100 \n"));
        // Each of the six separators becomes one space.
        assertEquals("a b c d e f g", TelemetryUtils.sanitizeText("a,b:c;d@e^f|g"));
        String longText = "x".repeat(60);
        // 60 characters come back as the first 50.
        assertEquals("x".repeat(50), TelemetryUtils.sanitizeText(longText));
    }

    @Test
    void numbersAndTextThatIsNotPlainAsciiAreMasked() {
        // A sign, a decimal point, even a trailing point, still counts as a number and is masked
        // to a single #.
        assertEquals("#", TelemetryUtils.sanitizeText("-12.5"));
        assertEquals("#", TelemetryUtils.sanitizeText("+3"));
        assertEquals("#", TelemetryUtils.sanitizeText("7."));
        // Digits mixed with words stay as they are.
        assertEquals("12 Main St", TelemetryUtils.sanitizeText("12 Main St"), "only a whole number is masked");
        // One non-ASCII character, the accented e, turns the whole text into _.
        assertEquals("_", TelemetryUtils.sanitizeText("Caf\u00e9"));
        assertEquals("_", TelemetryUtils.sanitizeText("   "), "nothing printable is left");
    }

    @Test
    void limitedTextRejectsHtmlAndKeepsNumbers() {
        // Text beginning with <HTML> is replaced whole by _.
        assertEquals("_", TelemetryUtils.sanitizeWithLimit("<HTML>order rejected", 100));
        // Unlike sanitizeText, the limited form keeps 12.5 instead of masking it.
        assertEquals("12.5", TelemetryUtils.sanitizeWithLimit("12.5", 100));
        // Trimmed first, then cut: Order rejected at 9 characters is Order rej.
        assertEquals("Order rej", TelemetryUtils.sanitizeWithLimit("  Order rejected", 9));
        assertEquals("a b", TelemetryUtils.sanitizeWithLimit("a|b", 9));
        assertNull(TelemetryUtils.sanitizeWithLimit(null, 9));
        // truncate cuts to the limit and leaves shorter text as it is.
        assertEquals("abc", TelemetryUtils.truncate("abcdef", 3));
        assertEquals("ab", TelemetryUtils.truncate("ab", 3));
    }

    @Test
    void javaClassesAreNamedWithoutTheirPackage() {
        assertEquals("JPanel", TelemetryUtils.fullClassName(JPanel.class));
        // A nested class keeps the $ between outer and inner names.
        assertEquals("Map$Entry", TelemetryUtils.fullClassName(Map.Entry.class));
        assertEquals("feature.telemetry.TelemetryUtilsTest", TelemetryUtils.fullClassName(TelemetryUtilsTest.class));
        // An anonymous subclass has no simple name of its own.
        Object anonymous = new AbstractList<String>() {
            public String get(int i) { return null; }
            public int size() { return 0; }
        };
        assertEquals("AbstractList", TelemetryUtils.simpleClassName(anonymous.getClass()), "an anonymous class is named after its parent");
        // objectTag of null gives the empty string rather than an exception.
        assertEquals("", TelemetryUtils.objectTag(null));
        assertEquals("JLabel", TelemetryUtils.objectTag(new JLabel()));
    }

    @Test
    void ancestorIsTheComponentItselfOrTheNearestContainerOfTheClass() {
        JPanel inner = new JPanel();
        JLabel label = new JLabel();
        inner.add(label);
        JScrollPane scroll = new JScrollPane(inner);
        // The search starts at the component itself, so a JPanel is its own ancestor.
        assertSame(inner, TelemetryUtils.findAncestor(JPanel.class, inner));
        assertSame(inner, TelemetryUtils.findAncestor(JPanel.class, label));
        // The walk goes past the JViewport that JScrollPane puts between the panel and the scroll
        // pane.
        assertSame(scroll, TelemetryUtils.findAncestor(JScrollPane.class, label));
        // A component with no parent of the class gives null.
        assertNull(TelemetryUtils.findAncestor(JScrollPane.class, new JLabel()));
    }
}
