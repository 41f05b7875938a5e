/*
 * Tests WebLinkOpener with a fake browser manager that records each URL it is asked to open and
 * reports success. Tests register it first; unregister() removes it after each test and is also
 * called inside the last test so that a link is opened with no browser present. Web, in-app, empty
 * and null links are each checked against the recorded list.
 */
package feature.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

/** Links clicked in web pages: web addresses go to the browser, unknown in-app links to their fallback. */
class WebLinkOpenerTest {

    private final List<String> opened = new ArrayList<>();

    private void browser() {
        // Registered under "WebBrowserMgr"; unregister() must use the same key.
        ClientContext.instance().managers().register("WebBrowserMgr", new WebBrowserAction() {
            @Override
            public boolean open(String url) {
                opened.add(url);
                return true;
            }
        });
    }

    @AfterEach
    void unregister() {
        ClientContext.instance().managers().unregister("WebBrowserMgr");
    }

    @Test
    void aWebAddressOpensInTheBrowser() {
        browser();
        WebLinkOpener.openUrl("https://example.com/a/b?c=1", null);
        assertEquals(List.of("https://example.com/a/b?c=1"), opened);
    }

    @Test
    void anUnknownInAppLinkOpensOnlyItsFallback() {
        browser();
        // An in-app link that nothing handles opens nothing without a fallback; with one, only the
        // fallback reaches the browser.
        WebLinkOpener.openUrl("tws://nothing/here", null);
        assertEquals(List.of(), opened);
        WebLinkOpener.openUrlWithFallback("tws://nothing/here", "https://example.com/help", null);
        assertEquals(List.of("https://example.com/help"), opened);
    }

    @Test
    void emptyLinksOpenNothingAndABrowserFailureIsSwallowed() {
        browser();
        // An empty link opens nothing, not even its fallback.
        WebLinkOpener.openUrlWithFallback("", "https://example.com/help", null);
        WebLinkOpener.openUrl(null, null);
        assertEquals(List.of(), opened);
        unregister(); // no browser registered: logged, not thrown
        // Passes as long as no exception escapes when no browser is registered.
        WebLinkOpener.openUrl("https://example.com", null);
    }
}
