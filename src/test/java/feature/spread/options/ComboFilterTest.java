package feature.spread.options;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jalrorio.ComboContext;
import jalrorio.FilterSet;
import jalrorio.OptionRow;
import jsecdef.ComboRecord;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;

class ComboFilterTest {

    private static ComboRecord rec(Object side, Object size) {
        Map<Integer, Object> m = new java.util.HashMap<>();
        if (side != null) m.put(1, side);
        if (size != null) m.put(2, size);
        return m::get;
    }

    private static ComboFilter filter(ComboRecord... records) {
        ComboFilter f = new ComboFilter(PivotMarker.MAIN);
        f.addRow(new OptionRow(1, "Side", Arrays.asList("A", "B")));
        f.addRow(new OptionRow(2, Tags.NO_LABEL.getText(), Arrays.asList(1, 2)));
        List<ComboRecord> list = Arrays.asList(records);
        f.computeUniques(new ComboContext() {
            public int size() { return list.size(); }
            public ComboRecord getRecord(int i) { return list.get(i); }
        });
        return f;
    }

    private static ComboFilter sample() {
        return filter(rec("B", 1), rec("A", 2), rec("A", 1), rec("A", 1), rec("B", null));
    }

    @Test
    void uniquesAreSortedDeduplicatedAndSkipIncompleteRecords() {
        ComboFilter f = sample();
        assertEquals(Arrays.asList(Arrays.asList("A", 1), Arrays.asList("A", 2), Arrays.asList("B", 1)),
                new ArrayList<>(f.getUniques()));
        assertEquals(3, f.countMatches());
    }

    @Test
    void forEachSelectionSelectsEachCombinationAndFlagsOnlyTheFirst() {
        ComboFilter f = sample();
        List<String> seen = new ArrayList<>();
        f.forEachSelection((c, first) -> seen.add(first + " " + c.describe()));
        assertEquals(Arrays.asList("true Side: A | 1", "false Side: A | 2", "false Side: B | 1"), seen);
    }

    @Test
    void emptyFilterVisitsNothing() {
        ComboFilter f = new ComboFilter(PivotMarker.NONE);
        f.forEachSelection((c, first) -> fail("visited"));
    }

    @Test
    void filterByIndexSelectsNthCombinationAndIgnoresOutOfRange() {
        ComboFilter f = sample();
        f.filterByIndex(2);
        assertEquals("Side: B | 1", f.describe());
        f.filterByIndex(3);
        assertEquals("Side: B | 1", f.describe());
        assertEquals(2, f.buildRow("Row").size());
        assertEquals("1=B", f.buildRow("Row").get(0).toText());
    }

    @Test
    void copyIntoSkipsExistingIdsAndContainsMatchesById() {
        ComboFilter f = sample();
        FilterSet set = new FilterSet();
        f.copyInto(set);
        f.copyInto(set);
        assertEquals(2, set.getItems().size());
        assertTrue(f.contains(new OptionRow(2, "other", Arrays.asList())));
        assertFalse(f.contains(new OptionRow(3, "Side", Arrays.asList())));
    }
}
