package cybezo.data.series;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A chart series with points left out: hidden from the list, or shown as gaps. */
class SkippingListTest {

    private static final List<String> POINTS = List.of("a", "b", "c", "d", "e", "f");

    private static SkippingList<String> list(boolean hide, int... skipped) {
        SkippingList<String> list = new SkippingList<>(POINTS, hide);
        for (int i : skipped) {
            list.setSkipped(i, true);
        }
        return list;
    }

    @Test
    void hiddenPointsAreSteppedOverWhereverTheyLie() {
        assertEquals(List.of("a", "d", "e", "f"), new ArrayList<>(list(true, 1, 2)));
        assertEquals(List.of("b", "c", "e", "f"), new ArrayList<>(list(true, 0, 3)));
        assertEquals(List.of("a", "c", "e"), new ArrayList<>(list(true, 1, 3, 5)));
    }

    @Test
    void skippedPointsShowAsGapsWhenNotHidden() {
        SkippingList<String> list = list(false, 2);
        assertEquals(6, list.size());
        assertNull(list.get(2));
        assertEquals("d", list.get(3));
    }

    @Test
    void aPointCanBeTakenBackAndMarksPastTheEndDoNotShrinkTheList() {
        SkippingList<String> list = list(true, 1, 9);
        assertEquals(5, list.size());
        list.setSkipped(1, false);
        assertEquals(POINTS, new ArrayList<>(list));
    }
}
