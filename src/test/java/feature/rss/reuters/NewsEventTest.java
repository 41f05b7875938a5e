package feature.rss.reuters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.rss.Copyright;
import feature.rss.NewsItem;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsWire;
import feature.rss.newswire.SourceCapability;
import jclient.ClientContext;

/** A news event read from the server's stream, and the news item it becomes. */
class NewsEventTest {

    private final NewsWire wire = ClientContext.instance().getNewsManager().getNewsWire();

    @AfterEach
    void noFeeds() {
        wire.setFeeds(List.of());
    }

    private NewsFeed feed(boolean on) {
        NewsFeed feed = new NewsFeed("BRFG", new Copyright("Briefing"), "", false, true, EnumSet.of(SourceCapability.ANY));
        feed.setSettingsOn(on);
        wire.setFeeds(List.of(feed));
        return feed;
    }

    /** The stream as the server writes it: provider, id, time in seconds and headline; cut short after the id when asked. */
    private static NewsEvent read(String id, boolean complete) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("BRFG");
        out.writeUTF(id);
        if (complete) {
            out.writeInt(2_000_000_000);
            out.writeUTF("Rates unchanged");
        }
        return new NewsEvent(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null);
    }

    @Test
    void eventBecomesTheProvidersNewsItem() throws Exception {
        NewsFeed feed = feed(true);
        NewsEvent event = read("BRFG$1234", true);
        assertEquals(2_000_000_000L * 1000, event.getTime().getTime(), "seconds are widened before scaling");
        assertEquals(1, event.getFlags());
        assertFalse(event.isStale());
        NewsItem item = event.toNewsItem();
        assertEquals("BRFG$1234", item.getId());
        assertEquals("Rates unchanged", item.getHeadline());
        assertSame(feed, item.getProvider());
    }

    @Test
    void hiddenBlankOrCutShortEvents() throws Exception {
        feed(false);
        assertNull(read("BRFG$1", true).toNewsItem(), "a provider switched off hides the item");

        feed(true);
        NewsEvent blank = read(" ", true);
        assertTrue(blank.isStale());
        assertEquals(0, blank.getFlags());

        NewsEvent cut = read("BRFG$2", false);
        assertNull(cut.getTime());
        assertEquals("", cut.getText());
        assertEquals(-1, cut.getFlags(), "a failed read resets every value");
        assertNull(cut.toNewsItem(), "an item without a headline is hidden");
    }
}
