/*
 * Registers four fake newswire windows with the client's newswire manager; each records a "reset"
 * and a "load" entry in reloaded. JSON messages are then sent to NewsForMePanel and
 * ResearchForMePanel as if their page had sent them. Only a "save" with success true leads to
 * reloads, and these happen once though persistSettings or release and destroy follow. The news
 * panel reloads the three windows with news for me on, in registration order; the research panel
 * reloads only the research window, not the sentiment one.
 */
package feature.configure.panels.custom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.jupiter.api.*;

import belvalio.NewswirePageContent;
import feature.rss.newswire.*;
import feature.rss.research.ResearchProvider;
import jclient.ClientContext;

/** The News for Me and Research for Me settings pages: a save reported by the page reloads, once, the open newswires that use those settings. */
class ForMeSettingsPanelsTest {

    /**
     * The client is the shared instance, not a per-test session, so close must remove the windows
     * and restore the feature flag.
     */
    private final ClientContext client = ClientContext.instance();
    /**
     * The flag's value before the test, restored in close.
     */
    private final boolean browser = client.features().isJxBrowserAllowed();
    private final List<String> reloaded = new ArrayList<>();
    private final List<ComboLeg> windows = new ArrayList<>();

    ForMeSettingsPanelsTest() {
        client.features().setEnabled("jxBrowserAllowed", true); // the page itself is then built later, off this thread
        window("news", true, null);
        window("plain", false, null);
        window("research", true, new ResearchProvider(NewsFeed.DEFAULT));
        window("sentiment", true, ResearchProvider.SOCIAL_SENTIMENT);
    }

    @AfterEach
    void close() {
        windows.forEach(client.newswireManager()::removeWindow);
        client.features().setEnabled("jxBrowserAllowed", browser);
    }

    /**
     * Each window returns its own page content, with news for me and the research provider as
     * given, and logs "reset" then "load" with its name.
     */
    private void window(String name, boolean forMe, ResearchProvider provider) {
        NewswirePageContent content = NewswirePageContent.createDefault();
        content.setNewsForMe(forMe);
        content.setResearchProvider(provider);
        ComboLeg w = new ComboLeg() {
            public NewswirePageContent getPageContent() { return content; }
            public void resetContent() { reloaded.add("reset " + name); }
            public void refresh() { reloaded.add("load " + name); }
        };
        windows.add(w);
        client.newswireManager().addWindow(w);
    }

    /**
     * Builds a page message of the form {"action": action, "data": {"success": success}}.
     */
    private static JSONObject saved(String action, boolean success) {
        return new JSONObject().put("action", action).put("data", new JSONObject().put("success", success));
    }

    @Test
    void newsForMeSaveReloadsItsNewswiresOnce() {
        NewsForMePanel panel = new NewsForMePanel();
        // A failed save, an action with no handler and a persist with nothing saved all leave
        // reloaded empty.
        panel.sendMessage(saved("save", false));
        panel.sendMessage(saved("close", true)); // no handler
        panel.persistSettings();
        assertEquals(List.of(), reloaded);
        panel.sendMessage(saved("save", true));
        panel.persistSettings();
        panel.destroy();
        assertEquals(List.of("reset news", "load news", "reset research", "load research", "reset sentiment", "load sentiment"), reloaded);
    }

    @Test
    void researchForMeSaveReloadsOnlyResearchNewswires() {
        ResearchForMePanel panel = new ResearchForMePanel();
        // A release before any save reloads nothing; after a successful save, release and destroy
        // together give one reset and one load.
        panel.release();
        panel.sendMessage(saved("save", true));
        panel.release();
        panel.destroy();
        assertEquals(List.of("reset research", "load research"), reloaded);
    }
}
