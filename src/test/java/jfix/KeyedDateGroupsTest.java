/*
 * Tests KeyedDateGroups on strings in which semicolons split groups, an optional KEY: prefix names
 * a group and commas split items. An item is a date, or two parts joined by a slash such as
 * month/date or date/EXP. Dates and months come back per key, and an unkeyed single group becomes
 * the default one.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Expiry date groups of a contract's details (e.g. tag 6775): months and dates per key, expanded ones apart. */
class KeyedDateGroupsTest {

    @Test
    void keyedGroupsGiveMonthsAndDatesInOrder() {
        // W holds a plain date and a month/date pair, so both of its months are 202401; M holds
        // only 20240119/EXP.
        KeyedDateGroups groups = new KeyedDateGroups("W:20240105,202401/20240112;M:20240119/EXP");
        assertEquals(List.of("W", "M"), groups.getKeys());
        assertEquals(List.of("20240105", "20240112"), groups.getDates("W"));
        assertEquals(List.of("202401", "202401"), groups.getMonths("W"));
        assertNull(groups.getMonths("M"), "an expanded-only group has no plain months");
        assertEquals(List.of("202401"), groups.getMonthsOrExpanded("M", true));
        // With false the result is W's two plain months; with true it is a single 202401.
        assertEquals(List.of("202401", "202401"), groups.getAllMonthsOrExpanded(false));
        assertEquals(List.of("202401"), groups.getAllMonthsOrExpanded(true));
    }

    @Test
    void groupWithoutKeyIsTheDefaultGroup() {
        // The lone unkeyed group is the default; NOEXP is kept as it is among both dates and
        // months, and 20240105 gives month 202401.
        KeyedDateGroups groups = new KeyedDateGroups("20240105,NOEXP");
        assertNull(groups.getKeys());
        assertEquals(List.of("20240105", "NOEXP"), groups.getDefaultDates());
        assertEquals(List.of("202401", "NOEXP"), groups.getMonths(null));
    }

    @Test
    void severalUnkeyedGroupsAreKeptRaw() {
        // With two unkeyed groups, the default group is just their raw items and no default months
        // are derived.
        KeyedDateGroups groups = new KeyedDateGroups("20240105;20240112");
        assertEquals(List.of("20240105", "20240112"), groups.getDefaultGroup());
        assertNull(groups.getDefaultMonths());
        assertNull(new KeyedDateGroups("").getDefaultGroup());
        assertNull(new KeyedDateGroups((String) null).getKeys());
    }

    @Test
    void malformedPartsAreSkippedAndValidHalvesKept() {
        // 2024 alone is dropped; from 2024/20240112 only the date stays; from 202402/2024 only the
        // month; 1/2/3 is dropped whole; 20240301 gives both date and month 202403.
        KeyedDateGroups groups = new KeyedDateGroups("X:2024,2024/20240112,202402/2024,1/2/3,20240301");
        assertEquals(List.of("20240112", "20240301"), groups.getDates("X"));
        assertEquals(List.of("202402", "202403"), groups.getMonths("X"));
    }
}
