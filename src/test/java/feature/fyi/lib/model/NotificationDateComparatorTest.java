/*
 * Checks the two date comparators of FYINotification by sorting small lists and reading back the
 * ids. Notifications with one date are ordered by summary, then description, then type, and
 * ascending order is the exact reverse of descending. Equal ids compare as zero whatever their
 * dates or texts. A TreeSet built on the descending comparator keeps notifications that share a
 * date but not an id.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Date order of notifications: oldest or newest first, ties broken by summary, description and type. */
class NotificationDateComparatorTest {

    /**
     * Only the fields the comparators read vary; priority, read flag and the trailing arguments
     * are fixed.
     */
    private static FYINotification note(String id, long time, String summary, String description, String type) {
        return new FYINotification(1, new NotificationTypeHolder(type), id, new Date(time), summary, description, false, null, false);
    }

    /**
     * Reduces a list to its ids, so an order can be asserted as a short list of strings.
     */
    private static List<String> ids(List<FYINotification> list) {
        List<String> ids = new ArrayList<>();
        for (FYINotification n : list) {
            ids.add(n.getId());
        }
        return ids;
    }

    @Test
    void notificationsAreOrderedByDateInEitherDirection() {
        FYINotification old = note("a", 1_000L, "S", "D", "T");
        FYINotification mid = note("b", 2_000L, "S", "D", "T");
        FYINotification recent = note("c", 3_000L, "S", "D", "T");
        // The list starts out of order, so each sort has to move elements.
        List<FYINotification> list = new ArrayList<>(Arrays.asList(mid, recent, old));
        list.sort(FYINotification.ASC_DATE_COMPARATOR);
        assertEquals(Arrays.asList("a", "b", "c"), ids(list));
        list.sort(FYINotification.DESC_DATE_COMPARATOR);
        assertEquals(Arrays.asList("c", "b", "a"), ids(list));
    }

    @Test
    void sameIdIsEqualAndEqualDatesAreBrokenByTexts() {
        // one notification whatever its date
        assertEquals(0, FYINotification.ASC_DATE_COMPARATOR.compare(note("x", 1L, "A", "", "T"), note("x", 9L, "B", "", "T")));

        // All four share date 5. Descending gives 3, 2, 4, 1: summary R comes before S, then
        // description C before D, then type TA before TB.
        FYINotification byType = note("1", 5L, "S", "D", "TB");
        FYINotification byDescription = note("2", 5L, "S", "C", "TA");
        FYINotification bySummary = note("3", 5L, "R", "Z", "TZ");
        FYINotification first = note("4", 5L, "S", "D", "TA");
        List<FYINotification> list = new ArrayList<>(Arrays.asList(byType, first, bySummary, byDescription));
        list.sort(FYINotification.DESC_DATE_COMPARATOR);
        assertEquals(Arrays.asList("3", "2", "4", "1"), ids(list));
        // ascending is the exact reverse
        list.sort(FYINotification.ASC_DATE_COMPARATOR);
        assertEquals(Arrays.asList("1", "4", "2", "3"), ids(list));

        // a sorted set keeps all notifications that share a date
        TreeSet<FYINotification> set = new TreeSet<>(FYINotification.DESC_DATE_COMPARATOR);
        set.addAll(list);
        assertEquals(4, set.size());
    }
}
