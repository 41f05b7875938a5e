/*
 * Checks how FeatureGroup combines ids and selector kinds. merge replaces the group's own id and
 * feature with the sorted, de-duplicated union of the merged groups. A group built with id 0 has
 * neither ids nor features. addFeatures adds kinds in sorted order without repeats.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

/** The ids and selector features an order detail belongs to, merged when details share a row. */
class FeatureGroupTest {

    @Test
    void mergingKeepsTheSortedUnionOfTheGivenGroupsOnly() {
        // The row's own id 99 and its CHART feature do not survive the merge; only the listed
        // groups count.
        FeatureGroup row = new FeatureGroup("row", 99, SelectorCategory.CHART);
        row.merge(List.of(new FeatureGroup("a", 7, SelectorCategory.CLOSING),
                new FeatureGroup("b", 3, SelectorCategory.ALARM),
                new FeatureGroup("c", 5, SelectorCategory.CLOSING),
                FeatureGroup.EMPTY));
        // Ids 7, 3 and 5 come out as 3, 5, 7, and EMPTY adds none.
        assertArrayEquals(new int[] {3, 5, 7}, row.getIds());
        // CLOSING appears twice among the inputs but only once in the result, after ALARM.
        assertArrayEquals(new SelectorKind[] {SelectorCategory.ALARM, SelectorCategory.CLOSING}, row.getFeatures());
    }

    @Test
    void noIdBelowOneAndNoFeatureForTheNoneCategory() {
        FeatureGroup none = new FeatureGroup("x", 0, SelectorCategory.c);
        assertEquals(0, none.getIds().length);
        assertEquals(0, none.getFeatures().length);
        // a group with no features is always on
        assertTrue(none.matchesSelector());
        // With no features, toArFeatures gives null rather than an empty array.
        assertEquals(null, none.toArFeatures());
    }

    @Test
    void addedFeaturesJoinTheExistingOnesSortedAndOnce() {
        FeatureGroup group = new FeatureGroup("g", 1, SelectorCategory.CLOSING);
        // CLOSING is already present, so only ALARM is added, and it lands ahead of CLOSING.
        group.addFeatures(new SelectorKind[] {SelectorCategory.CLOSING, SelectorCategory.ALARM});
        assertArrayEquals(new SelectorKind[] {SelectorCategory.ALARM, SelectorCategory.CLOSING}, group.getFeatures());
        // An empty array leaves the two features as they were.
        group.addFeatures(new SelectorKind[0]);
        assertEquals(2, group.getFeatures().length);
    }
}
