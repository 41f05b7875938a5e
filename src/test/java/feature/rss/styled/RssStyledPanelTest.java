package feature.rss.styled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.ISettingsAware;
import feature.rss.Copyright;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsWire;
import feature.rss.newswire.SourceCapability;
import jclient.ClientContext;

/** The styled news panel: the news while news is configured, otherwise the message asking to configure it. */
class RssStyledPanelTest {

    /** Content that keeps the settings calls it gets. */
    private static final class Content extends JPanel implements ISettingsAware {
        final List<String> calls = new ArrayList<>();
        @Override public void applySettings() { calls.add("apply"); }
        @Override public void scrapeSettings() { calls.add("scrape"); }
    }

    private final NewsWire wire = ClientContext.instance().getNewsManager().getNewsWire();

    @AfterEach
    void noFeeds() {
        wire.setFeeds(List.of());
    }

    private static JTextPane messagePane(RssStyledPanel panel) {
        JPanel message = (JPanel) panel.getComponent(1);
        return (JTextPane) message.getComponent(1);
    }

    @Test
    void showsTheNewsOnlyWhileConfigured() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            wire.setFeeds(List.of());
            Content content = new Content();
            RssStyledPanel panel = new RssStyledPanel(() -> null, content);
            assertFalse(content.isVisible(), "no news configured: the message is shown");
            assertTrue(panel.getComponent(1).isVisible());

            NewsFeed feed = new NewsFeed("BRFG", new Copyright("Briefing"), "", false, true, EnumSet.of(SourceCapability.ANY));
            feed.setSettingsOn(true);
            wire.setFeeds(List.of(feed));
            Content configured = new Content();
            RssStyledPanel news = new RssStyledPanel(() -> null, configured);
            assertTrue(configured.isVisible(), "configured news shows the content");

            news.setContentVisible(false);
            assertFalse(configured.isVisible());
            news.setContentVisible(true);
            assertTrue(configured.isVisible());
        });
    }

    @Test
    void settingsAndTransfersGoToTheContent() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Content content = new Content();
            TransferHandler handler = new TransferHandler("text");
            RssStyledPanel panel = new RssStyledPanel(() -> handler, content);
            panel.applySettings();
            panel.scrapeSettings();
            assertEquals(List.of("apply", "scrape"), content.calls);
            assertSame(handler, messagePane(panel).getTransferHandler(), "the message reuses the browser's transfers");

            RssStyledPanel plain = new RssStyledPanel(() -> null, new JPanel());
            plain.applySettings();
            plain.scrapeSettings();

            panel.detach();
            assertEquals(0, panel.getComponentCount());
        });
    }
}
