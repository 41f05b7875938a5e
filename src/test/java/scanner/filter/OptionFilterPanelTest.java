package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.permission.ScanRequest;

/** The two check boxes of the rating combination: or, and, xand, counted only while both rating groups are used. */
class OptionFilterPanelTest {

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

    private static FilterContext host(AdvancedFilter filter) {
        return new FilterContext() {
            @Override
            public AdvancedFilter getFilter() {
                return filter;
            }

            @Override
            public void applyFilter(AdvancedFilter applied, boolean refresh) {
            }

            @Override
            public ScanRequest getPermission() {
                return null;
            }
        };
    }

    @Test
    void readsBackTheCombinationWhileBothGroupsAreUsed() throws Exception {
        ComboField field = combineField();
        AdvancedFilter filter = new AdvancedFilter();
        filter.set("moodyRatingBelow", "Baa1");
        filter.set("spRatingAbove", "AA");
        filter.set("ratingCombine", "xand");

        OptionFilterPanel panel = new OptionFilterPanel(field, filter, host(filter));
        assertEquals("xand", OptionFilterPanel.readValueOf(panel));

        OptionFilterPanel.applyValueTo(panel, "and", filter);
        assertEquals("and", OptionFilterPanel.readValueOf(panel));
        AdvancedFilter written = new AdvancedFilter();
        panel.getSelector().writeToFilter(written);
        assertEquals("and", written.getValue("ratingCombine"));

        panel.getSelector().clear();
        assertEquals("or", OptionFilterPanel.readValueOf(panel));
    }

    @Test
    void offersNoCombinationForASingleGroup() {
        AdvancedFilter filter = new AdvancedFilter();
        filter.set("moodyRatingBelow", "Baa1");
        filter.set("ratingCombine", "and");

        OptionFilterPanel panel = new OptionFilterPanel(combineField(), filter, host(filter));
        assertNull(OptionFilterPanel.readValueOf(panel));
    }

    @Test
    void theBoxesAreLabelledWithTheValuesAfterTheUncheckedOne() {
        ComboField field = combineField();
        assertEquals("Both ratings", field.getFirstOption().getLabel());
        assertEquals("Both ratings, strictly", field.getSecondOption().getLabel());
    }
}
