package feature.watchlist.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import feature.storage.StorageMap;
import feature.storage.StorageRecord;
import trader.common.tag.Tags;

/** Reading a stored watchlist record and writing a watchlist's name and id back to storage. */
class WatchlistEntryTest {

    private static WatchlistEntry read(String body, long version) {
        return new WatchlistEntry(new StorageRecord(null, 0, version, StorageMap.decode(body)));
    }

    @Test
    void storedRecordRoundTripsNameIdAndTag() {
        WatchlistEntry e = read(WatchlistEntry.encodeWithTag("Tech & Co", 42, "fav"), 7);
        assertEquals("Tech & Co", e.getName());
        assertEquals(42, e.getId());
        assertEquals(7, e.getVersion());
        assertEquals("fav", e.getValue(WatchlistEntry.KEY_TAG));
        assertFalse(e.isNameBlank());
    }

    @Test
    void replacedNameIsShownAsItsReplacementAndBlankNamesAreFlagged() {
        String stored = WatchlistEntry.encodeKey(Tags.REPLACED_NAME.getText(), 1);
        assertEquals(Tags.REPLACEMENT_NAME.getText(), read(stored, 1).getName());
        assertTrue(read(WatchlistEntry.encodeKey("  ", 2), 1).isNameBlank());
        assertTrue(new WatchlistEntry(null, 1, 3).isNameBlank());
    }

    @Test
    void withNameAndIdRewritesOnlyExistingKeysAndKeepsTheRest() {
        StorageMap sm = new StorageMap(Map.of("n", "old", "h", "1", "m", "NYSE"));
        StorageMap moved = WatchlistEntry.withNameAndId(sm, "new", 9);
        assertEquals("new", moved.getValue("n"));
        assertEquals("9", moved.getValue("h"));
        assertEquals("NYSE", moved.getValue("m"));
        StorageMap noId = WatchlistEntry.withNameAndId(new StorageMap(Map.of("n", "a")), "b", 5);
        assertNull(noId.getValue("h"));
        assertEquals("b", noId.getValue("n"));
    }
}
