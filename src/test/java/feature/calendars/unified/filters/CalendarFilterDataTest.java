/*
 * Tests CalendarFilterData, which holds filter values and selections by key and turns its values
 * into request filters against a CalendarFilterSet. Each test builds a fresh set with filterSet()
 * and compares the result as a string from text(). That string keeps list order, so the assertions
 * also pin the order in which filters come back.
 */
package feature.calendars.unified.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.unified.CalendarDateMode;

/** The filter values a calendar request carries, picked from the server's filter set. */
class CalendarFilterDataTest {

    /**
     * Four filters with different settings: country defaults to US and is the only one built with
     * true as its last constructor argument, portfolio defaults to all, search has no default, and
     * sector defaults to Tech but is switched off with setActive(false).
     */
    private static CalendarFilterSet filterSet() {
        CalendarFilterSet set = new CalendarFilterSet();
        set.addFilter(new CalendarMetaFilter<>("country", "Country", null, "US", new String[0], true));
        set.addFilter(new CalendarMetaFilter<>("portfolio", "Portfolio", null, "all", new String[0], false));
        set.addFilter(new CalendarMetaFilter<>("search", "Search", null, null, new String[0], false));
        CalendarMetaFilter<String> off = new CalendarMetaFilter<>("sector", "Sector", null, "Tech", new String[0], false);
        off.setActive(false);
        set.addFilter(off);
        return set;
    }

    /**
     * Joins each item as key=value with commas in list order, so an empty list gives an empty
     * string.
     */
    private static String text(List<CalendarItemMeta> items) {
        return items.stream().map(i -> i.getKey() + "=" + i.getValue()).collect(Collectors.joining(","));
    }

    @Test
    void requestCarriesTheChosenValuesOfActiveFilters() {
        CalendarFilterData data = new CalendarFilterData();
        data.setValue("country", "DE");
        data.setValue("sector", "Energy");
        data.setValue("portfolio", "mine");

        // Sector holds Energy but is inactive, so it never appears. With false as the last
        // argument only country=DE comes back. With true, portfolio=mine joins it as well.
        assertEquals("country=DE", text(data.buildRequestFilters(filterSet(), CalendarDateMode.DAY, false, false)));
        assertEquals("country=DE,portfolio=mine",
                text(data.buildRequestFilters(filterSet(), CalendarDateMode.DAY, false, true)));
    }

    @Test
    void withEmptySendsDefaultsOfFiltersWithoutAValue() {
        CalendarFilterData data = new CalendarFilterData();
        // Search gets an empty value and has no default, and the expected result has no search
        // entry. Country and portfolio have no value, so with the third argument true their
        // defaults US and all are sent.
        data.setValue("search", "");

        assertEquals("country=US,portfolio=all",
                text(data.buildRequestFilters(filterSet(), CalendarDateMode.DAY, true, true)));
        // A null filter set gives an empty list rather than an exception.
        assertTrue(data.buildRequestFilters(null, CalendarDateMode.DAY, true, true).isEmpty());
    }

    @Test
    void copyAndClearCoverValuesAndSelections() {
        CalendarFilterData source = new CalendarFilterData();
        source.setValue("country", "DE");
        // Selections are kept apart from values. Clearing country later leaves symbol's selection,
        // so isEmpty stays false until reset removes both.
        source.setSelection("symbol", "picked");
        CalendarFilterData copy = new CalendarFilterData();
        copy.copyFrom(source);

        assertEquals("DE", copy.getValue("country"));
        assertEquals("picked", copy.getSelection("symbol"));
        copy.clear("country");
        assertFalse(copy.hasValue("country"));
        assertFalse(CalendarFilterData.isEmpty(copy), "the selection is still there");
        copy.reset();
        assertTrue(CalendarFilterData.isEmpty(copy));
    }
}
