/*
 * Tests that an RSS sources panel refills its provider sections when a paid news permission
 * property fires on the settings notifier. Feeds are added to the shared news wire, and a property
 * change is fired on the event thread. The test then checks whether each capability's section has
 * sources. Teardown destroys the panel and empties the wire.
 */
package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.rss.Copyright;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsWire;
import feature.rss.newswire.SourceCapability;
import jclient.ClientContext;

/** The news sources settings: a change of the paid news permissions lists the providers the news wire now has. */
class DeferredApplyTaskTest {

    private final NewsWire wire = ClientContext.getInstance().getNewsManager().getNewsWire();
    private RssSourcesPanel panel;

    private static NewsFeed feed(String code, SourceCapability capability) {
        return new NewsFeed(code, new Copyright(code), "", false, true, EnumSet.of(capability));
    }

    /**
     * The second, empty invokeAndWait runs after any work the first runnable queued on the event
     * thread, so deferred list updates finish before the asserts.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void permissionChanged(String property) throws Exception {
        // Fires a false-to-true change of the named property.
        onEdt(() -> ClientContext.getInstance().getSettingsNotifier().firePropertyChange(property, false, true));
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> panel.destroy());
        wire.setFeeds(List.of());
    }

    @Test
    void paidNewsPermissionChangeListsTheNewProviders() throws Exception {
        wire.setFeeds(List.of());
        onEdt(() -> panel = new RssSourcesPanel());
        assertFalse(RssSourcesPanel.getNewsSection(panel).hasSources());

        wire.addFeed(feed("BRFG", SourceCapability.NEWS));
        wire.addFeed(feed("SIG", SourceCapability.MARKET_SIGNALS));
        // Feeds were added, but an unrelated property must not refresh the sections.
        permissionChanged("OTHER_PERMISSION");
        assertFalse(RssSourcesPanel.getNewsSection(panel).hasSources(), "other settings leave the lists alone");

        // PAID_NEWS refreshes every section: the NEWS feed fills the news section and the
        // MARKET_SIGNALS feed the market section, and the social section stays empty.
        permissionChanged("PAID_NEWS");
        assertTrue(RssSourcesPanel.getNewsSection(panel).hasSources());
        assertTrue(RssSourcesPanel.getMarketSection(panel).hasSources());
        assertFalse(RssSourcesPanel.getSocialSection(panel).hasSources());

        wire.addFeed(feed("SOC", SourceCapability.SOCIAL_SENTIMENT));
        // PAID_TOPNEWS also triggers a refresh, picking up the social feed added since.
        permissionChanged("PAID_TOPNEWS");
        assertTrue(RssSourcesPanel.getSocialSection(panel).hasSources());
    }

    @Test
    void aPermissionNameBuiltAtRunTimeAlsoListsTheNewProviders() throws Exception {
        wire.setFeeds(List.of());
        onEdt(() -> panel = new RssSourcesPanel());
        wire.addFeed(feed("BRFG", SourceCapability.NEWS));
        // The name is built at run time, so the property has to match by its text, not by string
        // identity.
        permissionChanged(new StringBuilder("PAID_").append("NEWS").toString());
        assertTrue(RssSourcesPanel.getNewsSection(panel).hasSources());
    }
}
