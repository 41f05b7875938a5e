/*
 * Tests, on the Swing event thread, how a ComponentStrip lays out its fields and reports
 * visibility and width. The first test builds a strip from a label and a text field, lays it out
 * twice and checks the children: the label at index 0, the field at 2 and a Box.Filler closing the
 * row at 4. It then hides the strip and checks that the strip's visibility follows all of its
 * fields. The second test registers a text field as the view's filter component. It then compares
 * the maximum and preferred widths of a strip holding that field with those of a strip that does
 * not.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A row of blotter filter fields: laid out with gaps, shown and hidden together, and kept to its width when it holds the filter field. */
class ComponentStripTest {

    @Test
    void theFieldsAreLaidOutInARowWithGapsAndShownTogether() throws Exception {
        // invokeAndWait runs the body on the event thread and blocks until it ends; an
        // AssertionError thrown inside comes back wrapped in an InvocationTargetException, which
        // the throws clause lets fail the test.
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = new JLabel("Symbol");
            JTextField field = new JTextField(8);
            ComponentStrip strip = new ComponentStrip(new FloatingFilterView(null), label, field);
            strip.layoutComponents();
            strip.layoutComponents(); // laid out again from scratch
            // Five children after two layouts: a second call that appended to the first instead of
            // rebuilding would leave ten.
            assertEquals(5, strip.getComponentCount());
            assertSame(label, strip.getComponent(0));
            assertSame(field, strip.getComponent(2));
            assertTrue(strip.getComponent(4) instanceof Box.Filler);

            // Hiding the strip hides each of its fields as well.
            strip.setVisible(false);
            assertFalse(label.isVisible());
            assertFalse(strip.isVisible());
            // Showing the field alone leaves the label hidden, so the strip still reads as hidden.
            field.setVisible(true);
            assertFalse(strip.isVisible(), "visible only when all fields are");
            // A strip built with no fields has none hidden, so it reads as visible.
            assertTrue(new ComponentStrip(null).isVisible());
            // The laid-out two-field strip reports an odd count, while a one-field strip that was
            // never laid out does not.
            assertTrue(strip.hasOddCount());
            assertFalse(new ComponentStrip(null, label).hasOddCount());
        });
    }

    @Test
    void aStripHoldingTheFilterFieldKeepsToItsPreferredWidth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilterView view = new FloatingFilterView(null);
            JTextField filterField = new JTextField(8);
            // Registering filterField as the view's filter component is what marks the strip below
            // as the one holding it.
            FilterView.getFilterHolder(view).setFilterComponent(filterField);
            ComponentStrip holding = new ComponentStrip(view, new JLabel("Symbol"), filterField);
            holding.layoutComponents();
            Dimension max = holding.getMaximumSize();
            // The holding strip cannot grow past its preferred width, while a strip of other
            // fields on the same view can, as the second check shows.
            assertEquals(holding.getPreferredSize().width, max.width);

            ComponentStrip other = new ComponentStrip(view, new JLabel("Side"), new JTextField(8));
            other.layoutComponents();
            assertTrue(other.getMaximumSize().width > other.getPreferredSize().width);
        });
    }
}
