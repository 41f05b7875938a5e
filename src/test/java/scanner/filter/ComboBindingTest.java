package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;

/** The rating combination boxes write their value through the scanner's filter and follow its changes. */
class ComboBindingTest {

    private AdvancedFilter current;
    private int applied;

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { applied++; current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    private static ComboField combineField() {
        ComboField field = new ComboField();
        field.setCode("ratingCombine");
        ComboValues values = new ComboValues();
        values.add(new ComboValue("or", "Any rating", true));
        values.add(new ComboValue("and", "Both ratings", false));
        values.add(new ComboValue("xand", "Both ratings, strictly", false));
        field.setValues(values);
        return field;
    }

    @Test
    void tickingTheBoxesAppliesTheCombination() {
        current = new AdvancedFilter();
        current.set("moodyRatingBelow", "Baa1");
        current.set("spRatingAbove", "AA");
        current.set("ratingCombine", "or");
        OptionFilterPanel panel = new OptionFilterPanel(combineField(), current, host);
        JCheckBox first = (JCheckBox) panel.getComponent(0);
        JCheckBox second = (JCheckBox) panel.getComponent(1);
        assertFalse(second.isEnabled());

        first.doClick(0);
        assertEquals(1, applied);
        assertEquals("and", current.getValue("ratingCombine"));

        panel.getSelector().onFilterChanged();
        assertTrue(second.isEnabled());
        second.doClick(0);
        assertEquals("xand", current.getValue("ratingCombine"));
    }

    @Test
    void aFilterChangeWritesTheBoxesValueBack() {
        current = new AdvancedFilter();
        current.set("moodyRatingBelow", "Baa1");
        current.set("ratingCombine", "and");
        OptionFilterPanel panel = new OptionFilterPanel(combineField(), current, host);
        JCheckBox first = (JCheckBox) panel.getComponent(0);
        assertFalse(first.isVisible());

        current.set("spRatingAbove", "AA"); // now both groups are used
        panel.getSelector().onFilterChanged();
        assertTrue(first.isVisible() && first.isEnabled());
        assertEquals("or", current.getValue("ratingCombine"));

        current.removeValue("spRatingAbove");
        panel.getSelector().onFilterChanged();
        assertFalse(first.isVisible());
        assertNull(current.getValue("ratingCombine"));
    }
}
