package cybezo.data.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

import cybezo.data.cache.PreAndPostQueries.Direction;

/** When a cached series needs data before or after what it holds, and the key a longest query in flight is kept under. */
class QueryCacheRulesTest {

    private static final long DAY = 24L * 3600 * 1000;
    private static final Date IN_1979 = new Date(315532800000L - DAY);
    private static final Date IN_1990 = new Date(631152000000L);

    private final QueryCache cache = new QueryCache(new QueryStore());

    @Test
    void dataBeforeIsAskedOnlyForALengthAndADateAfter1980() {
        assertTrue(cache.isPreQueryNeeded(new EdtTask(null, IN_1990, 30, null, 0)));
        assertFalse(cache.isPreQueryNeeded(new EdtTask(null, IN_1990, 0, null, 0)), "no length");
        assertFalse(cache.isPreQueryNeeded(new EdtTask(null, IN_1979, 30, null, 0)), "before 1980");
        assertFalse(cache.isPreQueryNeeded(new EdtTask(null, null, 30, null, 0)), "no date");
    }

    @Test
    void dataAfterIsAskedOnlyUpToNow() {
        assertTrue(cache.isPostQueryNeeded(new EdtTask(null, null, 0, IN_1990, 30)));
        assertFalse(cache.isPostQueryNeeded(new EdtTask(null, null, 0, IN_1990, 0)), "no length");
        assertFalse(cache.isPostQueryNeeded(new EdtTask(null, null, 0, IN_1979, 30)), "before 1980");
        assertFalse(cache.isPostQueryNeeded(new EdtTask(null, null, 0, new Date(System.currentTimeMillis() + DAY), 30)), "in the future");
        assertFalse(cache.isPostQueryNeeded(new EdtTask(null, null, 0, null, 30)), "no date");
    }

    @Test
    void aTaskNeedingNoDataLeavesTheStore() {
        QueryStore store = new QueryStore();
        QueryCache withStore = new QueryCache(store);
        EdtTask task = new EdtTask(null, IN_1979, 30, IN_1979, 30);
        store.addQuery(task);
        store.addQuery(task);
        assertEquals(1, store.getQueries().size(), "a task is held once");
        assertThrows(UnsupportedOperationException.class, () -> store.getQueries().clear());
        assertFalse(withStore.tryAddQuery(new GraphCacheEntry(null, null), task, new ArrayList<>(), null));
        assertTrue(store.getQueries().isEmpty());
    }

    @Test
    void longestQueryKeyIsTheSameEntryDateAndDirection() {
        CacheEntry entry = new GraphCacheEntry(null, null);
        LongestQueryKey key = new LongestQueryKey(entry, new Date(IN_1990.getTime()), Direction.PRE);
        LongestQueryKey same = new LongestQueryKey(entry, new Date(IN_1990.getTime()), Direction.PRE);
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertNotEquals(key, new LongestQueryKey(entry, IN_1990, Direction.POST));
        assertNotEquals(key, new LongestQueryKey(entry, IN_1979, Direction.PRE));
        assertNotEquals(key, new LongestQueryKey(new GraphCacheEntry(null, null), IN_1990, Direction.PRE), "another entry, even an equal one");
        assertNotEquals(key, "PRE");
    }
}
