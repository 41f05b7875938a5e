package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;

/** The rating groups of the option filter panel: a group counts as used when the filter holds a value for any of its keys. */
class FilterKeyMatcherTest {

    @Test
    void matchesWhenAnyKeyHasAValue() {
        List<String> keys = new ArrayList<>(Arrays.asList("moodyRatingAbove", "moodyRatingBelow"));
        FilterKeyMatcher matcher = new FilterKeyMatcher(keys);
        AdvancedFilter filter = new AdvancedFilter();
        assertFalse(matcher.matches(filter));
        filter.set("spRatingAbove", "AA");
        assertFalse(matcher.matches(filter)); // another group's key
        filter.set("moodyRatingBelow", "Baa1");
        assertTrue(matcher.matches(filter));

        filter.set("moodyRatingBelow", "");
        assertFalse(matcher.matches(filter)); // an emptied value no longer counts
        filter.addFilter("moodyRatingAbove", "");
        assertFalse(matcher.matches(filter)); // nor does a key held with no value

        keys.add("spRatingAbove"); // the matcher keeps its own copy of the keys
        assertFalse(matcher.matches(filter));
        assertFalse(new FilterKeyMatcher(new ArrayList<>()).matches(filter));
    }
}
