/*
 * Builds a BooleanField from scanner-parameter XML whose type is CheckBox yet also carries an
 * inverse flag, shows its view against a stub FilterContext and clicks the resulting check box on
 * the Swing event thread. The stub records each apply and keeps the filter it was given, so the
 * tests read the flag the box wrote from that filter.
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

/** A scanner flag of type "checkbox": the box shows the flag and ticking it sets the flag. */
class CheckBoxEditorTest {

    private AdvancedFilter current;
    /**
     * One click is expected to cause exactly one apply through the host.
     */
    private int applied;

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { applied++; current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    /** The field as the scanner parameters describe it. */
    private static BooleanField checkBoxField(String defaultValue) throws Exception {
        BooleanField field = new BooleanField();
        // Without a default the c element is left out entirely, so the field has no default value.
        XmlParser.parse(field, "<BooleanField><a varName=\"m_code\">hasOptions</a>"
                + "<b varName=\"m_type\">CheckBox</b><d varName=\"m_inverseCheckbox\">yes</d>"
                + (defaultValue == null ? "" : "<c varName=\"m_defaultValue\">" + defaultValue + "</c>")
                + "</BooleanField>");
        return field;
    }

    private JCheckBox show(BooleanField field) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.createView(FilterView.STANDARD, new JPanel(), current, host));
        // checkBoxOf gives the box of the view just created, read after invokeAndWait has
        // returned.
        return BooleanField.checkBoxOf(field);
    }

    @Test
    void theBoxShowsTheFlagAndTickingItSetsTheFlag() throws Exception {
        current = new AdvancedFilter();
        JCheckBox box = show(checkBoxField(null));
        assertFalse(box.isSelected());

        // doClick(0) presses with no delay, so the box's action fires before invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(() -> box.doClick(0));
        assertEquals(1, applied);
        assertEquals("true", current.getValue("hasOptions"));

        SwingUtilities.invokeAndWait(() -> box.doClick(0));
        assertNull(current.getValue("hasOptions"), "without a true default, an empty box sends nothing");
    }

    @Test
    void onlyAnExactTrueTicksTheBoxAndATrueDefaultSendsFalse() throws Exception {
        current = new AdvancedFilter();
        current.set("hasOptions", "TRUE");
        JCheckBox box = show(checkBoxField("true"));
        assertFalse(box.isSelected(), "the type wins over the inverse flag, and only \"true\" ticks");

        // A fresh filter per view keeps the upper-case value of the first case out of the second.
        current = new AdvancedFilter();
        current.set("hasOptions", "true");
        JCheckBox ticked = show(checkBoxField("true"));
        assertTrue(ticked.isSelected());
        SwingUtilities.invokeAndWait(() -> ticked.doClick(0));
        // With a true default, unticking writes an explicit false instead of removing the key,
        // unlike the first test.
        assertEquals("false", current.getValue("hasOptions"));
    }
}
