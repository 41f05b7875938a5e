/*
 * Round-trips a HeadlineBatch through properties, read back with HeadlineParser.parseHeadlines or
 * HeadlineBatch.fromProperties. Each headline sits under TagRegistry.headlineKey(i) as a
 * pipe-separated string; entries that do not parse are dropped and the survivors keep their order.
 * The paging flag is only read back in the form toProperties writes, and the db_time property
 * becomes getDbTime.
 */
package feature.mt.shared.reuters;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import feature.mt.shared.TagRegistry;

/** A news reply carries a page of headlines as properties; the news window reads them back as a batch. */
class HeadlineBatchTest {

    /**
     * Time, the "MKT" and "RSE" fields and the number 2 are fixed; only the text, the flag and the
     * codes vary between headlines.
     */
    private static Headline headline(String text, boolean flagged, int... codes) {
        return new Headline(text, "2026-12-17 10:15:00.0", "MKT", 2, flagged, "RSE", codes);
    }

    @Test
    void aReplyPageReadsBackInOrderWithItsTimingAndPagingFlag() {
        HeadlineBatch sent = new HeadlineBatch();
        sent.addHeadline(headline("Rates steady", true, 265598, 8314));
        sent.addHeadline(headline("Oil slips", false, 76792991));
        sent.setHasMore(true);
        Properties reply = sent.toProperties();
        // Added by hand after toProperties, as a reply would carry it, and expected back as the
        // integer 42.
        reply.setProperty("db_time", "42");

        HeadlineBatch read = HeadlineParser.parseHeadlines(reply);
        assertEquals(2, read.count());
        assertEquals(sent, read);
        assertEquals("Oil slips", read.getHeadline(1).getHeadline());
        assertTrue(read.isHasMore());
        assertEquals(42, read.getDbTime());
        // A null reply gives an empty batch rather than an exception.
        assertEquals(0, HeadlineParser.parseHeadlines(null).count());
    }

    @Test
    void brokenEntriesAreDroppedAndOnlyOneMeansMore() {
        Properties reply = new HeadlineBatch().toProperties();
        // Entries 0 and 2 are malformed: the first has no separators and the second has "high"
        // where a number stands; only entries 1 and 3 survive and come back at indexes 0 and 1.
        reply.setProperty(TagRegistry.headlineKey(0), "no fields");
        reply.setProperty(TagRegistry.headlineKey(1), headline("Kept", false, 1).serialize());
        reply.setProperty(TagRegistry.headlineKey(2), "Bad priority|2026-12-17 10:15:00.0|MKT|high|0");
        reply.setProperty(TagRegistry.headlineKey(3), headline("Also kept", false, 2).serialize());
        reply.setProperty("has_more", "true");

        HeadlineBatch read = HeadlineBatch.fromProperties(reply);
        assertEquals(2, read.count());
        assertEquals("Kept", read.getHeadline(0).getHeadline());
        assertEquals("Also kept", read.getHeadline(1).getHeadline());
        // The literal text "true" under has_more is not taken as more pages.
        assertFalse(read.isHasMore());
    }

    @Test
    void theSourcesClickLinkIsCutFromTheHeadline() {
        Properties reply = new HeadlineBatch().toProperties();
        // The two entries differ only in the "RSE" versus "OTHER" field; only with "RSE" is the
        // text from "Click" on cut, leaving "Story " with its trailing space.
        reply.setProperty(TagRegistry.headlineKey(0),
                "Story Click &lt;a href=x&gt;|2026-12-17 10:15:00.0|MKT|1|1|RSE|5");
        reply.setProperty(TagRegistry.headlineKey(1),
                "Story Click &lt;a href=x&gt;|2026-12-17 10:15:00.0|MKT|1|1|OTHER|5");
        HeadlineBatch read = HeadlineBatch.fromProperties(reply);
        assertEquals("Story ", read.getHeadline(0).getHeadline());
        assertTrue(read.getHeadline(0).isFlagged());
        assertEquals("Story Click &lt;a href=x&gt;", read.getHeadline(1).getHeadline());
    }

    @Test
    void equalHeadlinesAreKeptOnceInAHashSet() {
        // Two headlines built from equal fields must have equal hash codes as well as be equal.
        assertEquals(1, new HashSet<>(List.of(headline("Oil slips", false, 8314), headline("Oil slips", false, 8314))).size());
    }
}
