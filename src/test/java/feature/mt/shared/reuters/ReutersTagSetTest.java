/*
 * Tests ReutersTagSet built three ways: by addTag, by a round trip through properties, and by
 * parsing a definition with create. The definition holds a primary key, a secondary key, a
 * comma-separated conid list and a pipe-separated list of mapping entries, separated by
 * semicolons. A plain conid gets the source "REUTERS", while a mapping entry with only a conid
 * keeps a null tag but takes both keys from the header. The total and conid counts are stored
 * values, not counted from the entries.
 */
package feature.mt.shared.reuters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import feature.mt.shared.UrlFingerprint;

class ReutersTagSetTest {

    // code, primary key, tag (source), secondary key
    private static ReutersEntry entry(int conid, String primary, String tag, String secondary) {
        return new ReutersEntry(conid, primary, tag, secondary);
    }

    @Test
    void savedTagSetLoadsBackWithTheSameEntriesAndCounts() {
        ReutersTagSet set = new ReutersTagSet();
        set.addTag(entry(1, "P", "A", "S"));
        set.addTag(entry(2, "P", "A", "S"));
        set.addTag(entry(3, "P", "B", "S"));
        set.addTag(entry(4, "Q", "C", "T"));
        // Nine and four do not follow from the four entries added, so the round trip must carry
        // the counts as stored.
        set.setTotalCount(9);
        set.setConidCount(4);

        Properties props = set.toProperties();
        ReutersTagSet loaded = ReutersTagSet.fromProperties(props);

        assertEquals(set, loaded);
        assertEquals(9, loaded.getTotalCount());
        assertEquals(4, loaded.getConidCount());
    }

    @Test
    void plainConidListGetsTheDefaultSourceAndHeaderKeys() {
        ReutersTagSet set = ReutersTagSet.create("P;S;1,2;", new UrlFingerprint());

        // "1,2" gives two entries, in the listed order.
        assertEquals(2, set.itemCount());
        assertEquals(entry(1, "P", "REUTERS", "S"), set.getItem(0));
        assertEquals(entry(2, "P", "REUTERS", "S"), set.getItem(1));
        // an odd number of conid/source parts is rejected
        assertEquals(0, ReutersTagSet.create("P;S;1:A:2;", new UrlFingerprint()).itemCount());
    }

    @Test
    void headlineMappingEntriesFillMissingKeysFromTheHeader() {
        // The conid part is empty; "7" is a mapping entry with only a conid, and "8,X,Y,Z" gives
        // its own primary key, tag and secondary key.
        ReutersTagSet set = ReutersTagSet.create("P;S;;7|8,X,Y,Z|", new UrlFingerprint());

        assertEquals(Arrays.asList(entry(7, "P", null, "S"), entry(8, "X", "Y", "Z")),
            Arrays.asList(set.getItem(0), set.getItem(1)));
    }

    @Test
    void conidLookupSeesAddedEntries() {
        ReutersTagSet set = new ReutersTagSet();
        set.addTag(entry(5, "P", "A", "S"));
        assertTrue(set.hasConid(5));
        assertFalse(set.hasConid(6));
        set.addTag(entry(6, "P", "A", "S"));
        assertTrue(set.hasConid(6));
        // containsConid takes the conid as text, where hasConid takes it as an int.
        assertTrue(set.containsConid("6"));
        assertFalse(set.containsConid("7"));
        // Both entries have the tag "A", so one source times two conids gives the two tags.
        assertEquals("2 news tags : 1 news sources * 2 conids", set.describe());
    }
}
