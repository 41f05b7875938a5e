/*
 * Drives the spinner view that a volume RangeFilter's spinner field creates, typing text into its
 * JtsSpinner and moving values between it and an AdvancedFilter under the code VOLUME. Every Swing
 * call runs on the event thread through invokeAndWait, and each check reads the result back from
 * the filter or the spinner. The tests cover change detection on write, a stored value replacing
 * unsaved text, clearing, and the refusal of non-integer or oversized input.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;
import trader.common.ValidationException;
import veldaren.spinner.JtsSpinner;

/** The spinner of a scanner range filter: a whole number typed in is stored in the filter, other text is refused. */
class SpinnerFilterComponentTest {

    /**
     * The filter id, which is also the key the value is stored under; the bound codes volumeAbove
     * and volumeBelow are not used as keys.
     */
    private static final String CODE = "VOLUME";

    /** The spinner view the range filter's editor builds for the filter. */
    private static FilterComponent2 view(AdvancedFilter filter) throws Exception {
        RangeFilter range = new RangeFilter(new DoubleField("volumeAbove", "Volume Above", null),
                new DoubleField("volumeBelow", "Volume Below", null), CODE);
        // A one-element array lets the lambda that runs on the event thread hand the view back to
        // the test thread.
        FilterComponent2[] out = new FilterComponent2[1];
        SwingUtilities.invokeAndWait(() -> out[0] = range.getSpinnerField().createView(FilterView.STANDARD, new JPanel(), filter, null));
        return out[0];
    }

    private static void type(FilterComponent2 view, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JtsSpinner) view.getComponent()).setText(text));
    }

    @Test
    void typedWholeNumberIsStoredAndShownAgainFromTheFilter() throws Exception {
        AdvancedFilter filter = new AdvancedFilter();
        FilterComponent2 view = view(filter);
        type(view, "2500");
        assertTrue(view.writeToFilter(filter));
        assertEquals("2500", filter.getValue(CODE));
        // writeToFilter reports whether the stored value changed, so writing 2500 a second time
        // returns false.
        assertFalse(view.writeToFilter(filter), "same value again: nothing changed");

        type(view, "7");
        // Reading from the filter replaces the unsaved 7 with the stored 2500.
        SwingUtilities.invokeAndWait(() -> view.readFromFilter(filter));
        assertEquals("2500", ((JtsSpinner) view.getComponent()).getText());
        SwingUtilities.invokeAndWait(view::clear);
        assertEquals("", ((JtsSpinner) view.getComponent()).getText());
    }

    @Test
    void textThatIsNoWholeNumberIsRefusedAndEmptyTextClearsTheValue() throws Exception {
        AdvancedFilter filter = new AdvancedFilter();
        filter.setValue(CODE, "10");
        FilterComponent2 view = view(filter);
        // 1.5 has a fraction, and the 20-digit number is larger than even a long can hold; each
        // one must throw and leave the stored 10 untouched.
        for (String bad : new String[] {"1.5", "99999999999999999999"}) {
            type(view, bad);
            assertThrows(ValidationException.class, () -> view.writeToFilter(filter), bad);
            assertEquals("10", filter.getValue(CODE), bad);
        }
        type(view, "");
        assertTrue(view.writeToFilter(filter));
        assertNull(filter.getValue(CODE), "an empty spinner takes the bound off");
    }
}
