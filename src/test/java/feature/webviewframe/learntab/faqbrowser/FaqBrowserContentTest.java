/*
 * Covers three things the FAQ content does: building its address with a query separator, building
 * a signed-in label once the web panel completes, and deciding which navigations start in place.
 * The label cases install a client context with a session id before building the content. They
 * then complete the tab panel's future with a small web panel whose getUrl2 and getTitle supply
 * the token and user.
 */
package feature.webviewframe.learntab.faqbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import feature.webviewframe.WebPanel;
import feature.webviewframe.WebViewTabContext;
import jclient.ClientContext;
import org.junit.jupiter.api.Test;

/** The FAQ page: the query separator its address gets, and which links it follows in place. */
class FaqBrowserContentTest {

    private static final String FAQ = "https://faq.example.com/fyifaq";

    @Test
    void theAddressEndsInTheRightQuerySeparator() {
        FaqBrowserContent content = new FaqBrowserContent(FAQ);
        // Worked cases: the bare FAQ address gains "?", an address that already has "?topic=7"
        // gains "&", and the other address gains "#/?".
        assertEquals(FAQ + "?", content.appendPathSuffix(FAQ));
        assertEquals(FAQ + "?topic=7&", content.appendPathSuffix(FAQ + "?topic=7"));
        assertEquals("https://faq.example.com/home#/?", content.appendPathSuffix("https://faq.example.com/home"));
    }

    @Test
    void theLabelCarriesTheSignedInUserOnceThePanelKnowsIt() {
        // The installed context provides the session id "s 1" that later appears in the label, so
        // it is installed before the content is created.
        ClientContext client = new ClientContext(null);
        client.setSessionId("s 1");
        ClientContext.install(client);
        FaqBrowserContent content = new FaqBrowserContent(FAQ);
        WebViewTabContext tab = new WebViewTabContext(content);
        // Until the panel future completes, the label is just the address.
        assertEquals(FAQ, content.getLabel());

        // The token "tok" and user "user1" go into XYZAB and USERID, the session id's space
        // becomes "+", and SERVICE is fixed to WEB_APP_ACTION.
        tab.getTabable().getWebViewPanel().getPanelFuture().complete(new SignedIn("tok", "user1"));
        assertEquals(FAQ + "?XYZAB=tok&SESSIONID=s+1&USERID=user1&SERVICE=WEB_APP_ACTION", content.getLabel());
    }

    @Test
    void theUserInTheLabelIsUrlEncoded() {
        ClientContext client = new ClientContext(null);
        client.setSessionId("s1");
        ClientContext.install(client);
        FaqBrowserContent content = new FaqBrowserContent(FAQ);
        WebViewTabContext tab = new WebViewTabContext(content);
        tab.getTabable().getWebViewPanel().getPanelFuture().complete(new SignedIn("t&k", "a b"));
        // Form encoding turns "&" in the token into "%26" and the space in the user into "+", so
        // neither breaks the query.
        assertEquals(FAQ + "?XYZAB=t%26k&SESSIONID=s1&USERID=a+b&SERVICE=WEB_APP_ACTION", content.getLabel());
    }

    /** A loaded web panel that knows its user. */
    private static final class SignedIn implements WebPanel {
        /**
         * Returned from getUrl2; the label puts it after XYZAB=.
         */
        private final String token;
        /**
         * Returned from getTitle; the label puts it after USERID=.
         */
        private final String user;

        SignedIn(String token, String user) {
            this.token = token;
            this.user = user;
        }

        @Override public void loadContent() { }
        @Override public CompletableFuture<Void> whenLoaded() { return CompletableFuture.completedFuture(null); }
        @Override public String getUrl2() { return token; }
        @Override public String getTitle() { return user; }
        @Override public void destroy() { }
    }

    @Test
    void linksUnderThePageAndEmbeddedVideosLoadInPlaceAndSignInLinksNot() {
        // The Jx variant holds the navigation callback used to decide each link.
        FaqBrowserJxContent content = new FaqBrowserJxContent(FAQ);
        assertTrue(start(content, FAQ + "/answer/12"));
        assertTrue(start(content, "about:blank"));
        assertTrue(start(content, "https://www.youtube.com/embed/abc"));
        // The "sso:" prefix blocks the link even though the rest of the address lies under the FAQ
        // page.
        assertFalse(start(content, "sso:" + FAQ + "/login"), "a sign-in link under the page is still blocked");
    }

    private static boolean start(FaqBrowserJxContent content, String url) {
        // resolveName returns a plain object that is cast to the navigation response; isStart
        // tells whether the navigation goes ahead in place.
        return ((StartNavigationCallback.Response) content.resolveName(url)).isStart();
    }
}
