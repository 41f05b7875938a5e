/*
 * Checks the ordering and text of SortableNameValue, which pairs a title with an optional subtitle
 * key. Natural ordering puts entries without a subtitle first, by title, then groups entries by
 * subtitle and orders the titles within each group. compareTo gives 0 for an equal title and
 * subtitle.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The order and text of the chart study groups: groups without a subtitle first, then by subtitle, then by title. */
class SortableNameValueTest {

    @Test
    void namesSortBySubtitleThenTitleWithNoSubtitleFirst() {
        SortableNameValue plainB = new SortableNameValue("Bands", null);
        SortableNameValue plainA = new SortableNameValue("Averages", null);
        SortableNameValue momentumZ = new SortableNameValue("Zigzag", "Momentum");
        SortableNameValue momentumC = new SortableNameValue("Cycles", "Momentum");
        SortableNameValue trendA = new SortableNameValue("Arrows", "Trend");
        List<SortableNameValue> names = new ArrayList<>(List.of(trendA, momentumZ, plainB, momentumC, plainA));
        // Passing null to List.sort makes it use the elements' compareTo.
        names.sort(null);
        assertEquals(List.of(plainA, plainB, momentumC, momentumZ, trendA), names);
        assertEquals(0, plainA.compareTo(new SortableNameValue("Averages", null)));
        assertEquals(0, momentumC.compareTo(new SortableNameValue("Cycles", "Momentum")));
    }

    @Test
    void textShowsTheSubtitleBeforeTheTitle() {
        SortableNameValue name = new SortableNameValue("Cycles", "Momentum");
        assertEquals("Momentum - Cycles", name.toString());
        // Clearing the subtitle drops both the subtitle and its " - " separator from the text.
        name.setSubtitleKey(null);
        assertEquals("Cycles", name.toString());
    }
}
