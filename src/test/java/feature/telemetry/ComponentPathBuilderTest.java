/*
 * Builds telemetry paths from small nested Swing hierarchies and checks the exact strings. A mouse
 * click with non-empty text starts the path with that text and '@'. Each level then writes its
 * class name, followed by '|' and any ancestor fields holding that component as Class.field, with
 * levels joined by '^'. The walk ends at the given root, or after five levels when the root is
 * null.
 */
package feature.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import feature.telemetry.shared.TelemetryConstants.EventType;

/** The path telemetry records for a UI event: class names up to the root, the fields holding them, and the clicked text. */
class ComponentPathBuilderTest {

    static class Buy extends JButton {
        Buy(String text) { super(text); }
    }

    static class Inner extends JPanel {
        final Buy buyButton = new Buy("Buy");
        Inner() { add(buyButton); }
    }

    static class Outer extends JPanel {
        final Inner inner = new Inner();
        /**
         * alias holds the same button as Inner.buyButton, so the button is listed under two
         * fields.
         */
        final Buy alias;
        Outer() { add(inner); alias = inner.buyButton; }
    }

    static class Level extends JPanel {}

    /**
     * Binary name prefix of these nested classes, with '$' before each simple name.
     */
    private static final String P = "feature.telemetry.ComponentPathBuilderTest$";

    @Test
    void aClickIsRecordedAsTextThenEachLevelWithTheFieldsHoldingIt() {
        Outer root = new Outer();
        String path = ComponentPathBuilder.buildComponentPath(root.inner.buyButton, root, EventType.MOUSE_CLICKED);
        // Read as: text "Buy@", the button's class with fields Inner.buyButton and Outer.alias,
        // then Inner with Outer.inner, then Outer as root with no fields.
        assertEquals("Buy@" + P + "Buy|" + P + "Inner.buyButton|" + P + "Outer.alias^"
                + P + "Inner|" + P + "Outer.inner^" + P + "Outer", path);
    }

    @Test
    void otherEventsAndEmptyTextCarryNoTextPart() {
        Outer root = new Outer();
        String keyed = ComponentPathBuilder.buildComponentPath(root.inner.buyButton, root, EventType.KEY_PRESSED);
        // A key event has no text part, so the path starts directly with the button's class and
        // '|'.
        assertEquals(P + "Buy|", keyed.substring(0, P.length() + 4));
        // Empty text drops the text part even for a click.
        root.inner.buyButton.setText("");
        String path = ComponentPathBuilder.buildComponentPath(root.inner.buyButton, root, EventType.MOUSE_CLICKED);
        assertEquals(P + "Buy", path.substring(0, path.indexOf('|')));
    }

    @Test
    void theWalkStopsAtTheRootAndWritesAtMostFiveLevels() {
        JPanel top = new Level();
        JPanel current = top;
        for (int i = 0; i < 8; i++) {
            JPanel next = new Level();
            current.add(next);
            current = next;
        }
        // Nine nested levels with a null root are cut to five '^'-separated segments.
        String deep = ComponentPathBuilder.buildComponentPath(current, null, EventType.KEY_PRESSED);
        assertEquals(5, deep.split("\\^").length);
        // With the parent as root the walk writes two levels; Level declares no fields, so no '|'
        // appears.
        String shallow = ComponentPathBuilder.buildComponentPath(current, current.getParent(), EventType.KEY_PRESSED);
        assertEquals(P + "Level^" + P + "Level", shallow);
    }
}
