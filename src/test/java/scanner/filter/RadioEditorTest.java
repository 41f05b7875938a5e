/*
 * Builds a BooleanField marked as an inverse check box, with or without a true default, shows it
 * against a stub FilterContext and clicks its box on the Swing event thread. The stub counts
 * applies and keeps the filter it is given. A separate RadioEditor reads other filters into the
 * same field's box, checking that only exact lower-case true or false move it.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;

/** A scanner flag marked as an inverse check box: ticking the box clears the flag, unticking sets it. */
class RadioEditorTest {

    private AdvancedFilter current;
    /**
     * Each click is expected to give exactly one apply through the host.
     */
    private int applied;

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { applied++; current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    /** The field as the scanner parameters describe it. */
    private static BooleanField inverseField(String defaultValue) throws Exception {
        BooleanField field = new BooleanField();
        // No type element is given, so the inverse flag takes effect, unlike the CheckBox-typed
        // field.
        XmlParser.parse(field, "<BooleanField><a varName=\"m_code\">excludeShortable</a>"
                + "<b varName=\"m_inverseCheckbox\">yes</b>"
                + (defaultValue == null ? "" : "<c varName=\"m_defaultValue\">" + defaultValue + "</c>")
                + "</BooleanField>");
        return field;
    }

    private JCheckBox show(BooleanField field) throws Exception {
        // The panel is created inside the event-thread call and held in an array, since the lambda
        // cannot assign a local.
        JPanel[] panel = new JPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new JPanel();
            field.createView(FilterView.STANDARD, panel[0], current, host);
        });
        return BooleanField.checkBoxOf(field);
    }

    @Test
    void tickingTheBoxClearsTheFlagAndUntickingSetsIt() throws Exception {
        current = new AdvancedFilter();
        current.set("excludeShortable", "true");
        BooleanField field = inverseField(null);
        JCheckBox box = show(field);
        assertFalse(box.isSelected(), "a set flag shows an empty box");

        SwingUtilities.invokeAndWait(() -> box.doClick(0));
        assertEquals(1, applied);
        assertNull(current.getValue("excludeShortable"), "without a true default, false is not sent");

        SwingUtilities.invokeAndWait(() -> box.doClick(0));
        // Unticking writes true, the inverse of the box.
        assertEquals("true", current.getValue("excludeShortable"));
    }

    @Test
    void filterValuesOnlyMoveTheBoxForExactTrueOrFalse() throws Exception {
        current = new AdvancedFilter();
        current.set("excludeShortable", "false");
        BooleanField field = inverseField("true");
        JCheckBox box = show(field);
        assertTrue(box.isSelected(), "false shows a ticked box");

        // A second editor over the same field drives the box that show returned.
        RadioEditor editor = new RadioEditor(field, null);
        AdvancedFilter other = new AdvancedFilter();
        other.set("excludeShortable", "TRUE");
        SwingUtilities.invokeAndWait(() -> editor.readFromFilter(other));
        // TRUE is neither true nor false, so the box keeps the ticked state it got from false.
        assertTrue(box.isSelected(), "upper-case text is not a value");
        other.set("excludeShortable", "true");
        SwingUtilities.invokeAndWait(() -> editor.readFromFilter(other));
        // Exact true, read inversely, empties the box.
        assertFalse(box.isSelected());

        // with a true default, ticking the box sends an explicit false
        SwingUtilities.invokeAndWait(() -> box.doClick(0));
        assertEquals("false", current.getValue("excludeShortable"));
    }
}
