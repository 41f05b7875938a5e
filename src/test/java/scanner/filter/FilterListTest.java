/*
 * Builds a FilterList of three RangeFilters, each owning a min and a max key, and looks filters up
 * from scan parameters, a single key, a display label or an id. A key lookup returns the first
 * filter in list order that owns it, and a scan yields each owning filter once, ordered by its
 * first key in the scan.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;

/** Finding the scanner filters that a saved scan's parameters belong to. */
class FilterListTest {

    private static RangeFilter range(String id, String min, String max) {
        RangeFilter f = new RangeFilter(new DoubleField(min, min, null), new DoubleField(max, max, null), id);
        // The display name, for example VOLUME range, is what findFilterByLabel matches.
        f.setDisplayName(id + " range");
        return f;
    }

    private final RangeFilter price = range("PRICE", "priceAbove", "priceBelow");
    private final RangeFilter volume = range("VOLUME", "volumeAbove", "volumeBelow");
    private final RangeFilter cap = range("CAP", "capAbove", "capBelow");
    private final FilterList list = new FilterList();
    {
        list.add(price);
        list.add(volume);
        list.add(cap);
    }

    @Test
    void eachFilterOfAScanIsListedOnceInTheOrderItsFirstParameterComes() {
        AdvancedFilter scan = new AdvancedFilter();
        scan.set("volumeBelow", "1000");
        scan.set("priceAbove", "5");
        scan.set("unknownKey", "1");
        scan.set("volumeAbove", "10");
        scan.set("priceBelow", "50");
        // volumeBelow comes first, so volume leads; unknownKey matches no filter and is skipped.
        assertEquals(List.of(volume, price), list.findFiltersFor(scan, null));
        assertTrue(list.findFiltersFor(null, null).isEmpty());
        assertTrue(list.findFiltersFor(new AdvancedFilter(), null).isEmpty());
    }

    @Test
    void aParameterKeyOrLabelFindsItsFilter() {
        assertSame(cap, list.findFilterFor("capBelow", null));
        assertSame(price, list.findFilterFor("priceAbove", null));
        assertNull(list.findFilterFor("CAPX", null));
        RangeFilter sharesCap = range("CAP2", "capAbove", "capMax");
        // Inserted at index 0, so it comes before cap in list order.
        list.add(0, sharesCap);
        assertSame(sharesCap, list.findFilterFor("capAbove", null)); // the first filter owning the key
        assertSame(volume, list.findFilterByLabel("VOLUME range"));
        assertSame(volume, list.findFilterById("VOLUME"));
        // Label matching is case-sensitive: lower-case volume range finds nothing.
        assertNull(list.findFilterByLabel("volume range"));
    }
}
