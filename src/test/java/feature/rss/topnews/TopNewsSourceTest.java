package feature.rss.topnews;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.rss.newswire.NewsFeed;
import jsecdef.DerivativeCacheEntry;

/** What the top news model recognises replies by (provider and region), and its message rows. */
class TopNewsSourceTest {

    private static TopNewsSourceKey region(String underlyingConid, String sourceConid) {
        DerivativeCacheEntry under = new DerivativeCacheEntry();
        under.setField(DerivativeCacheEntry.UNDERLYING_CONID, underlyingConid);
        DerivativeCacheEntry source = new DerivativeCacheEntry();
        source.setField(DerivativeCacheEntry.CONID, sourceConid);
        return new TopNewsSourceKey(under, source);
    }

    @Test
    void repliesAreMatchedByUnderlyingSourceCodeAndProvider() {
        TopNewsSourceKey europe = region("1001", "7");
        assertEquals("1001/7", europe.toString());
        assertEquals(europe, region("1001", "7"));
        assertEquals(europe.hashCode(), region("1001", "7").hashCode());
        assertNotEquals(europe, region("1001", "8"));
        assertNotEquals(europe, region("1002", "7"));

        TopNewsSource source = new TopNewsSource(NewsFeed.DEFAULT, europe);
        assertEquals(source, new TopNewsSource(NewsFeed.DEFAULT, region("1001", "7")));
        assertEquals(source.hashCode(), new TopNewsSource(NewsFeed.DEFAULT, region("1001", "7")).hashCode());
        assertNotEquals(source, new TopNewsSource(NewsFeed.Converter, europe));
    }

    @Test
    void aMessageRowIsAnErrorThatSortsAfterTheHeadlines() {
        TopNewsItem message = new TopNewsItem("No permission");
        assertTrue(message.isError());
        assertEquals("", message.getIndex());
        assertSame(NewsFeed.DEFAULT, message.getProvider());
        assertEquals("", message.getLink());
        assertEquals(Integer.MAX_VALUE, message.getRank());
        assertEquals(Double.MAX_VALUE, message.getScore());
    }
}
