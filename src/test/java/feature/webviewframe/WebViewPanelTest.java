/*
 * Checks the web tab's panel in two states: the loading card shown before any web panel exists,
 * and a destroy call that comes before the panel does. Each case builds a fresh panel through a
 * FAQ tab context. The second case drives the panel's future by hand, completing it with an inline
 * web panel that records its calls.
 */
package feature.webviewframe;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.webviewframe.learntab.faqbrowser.FaqBrowserContent;
import trader.common.tag.Tags;

/** The web tab's panel: shows "loading" until its web panel exists, and destroys that panel with itself. */
class WebViewPanelTest {

    /**
     * Each call builds a new tab context around FAQ content, so no panel is shared between cases.
     */
    private static WebViewPanel panelOf() {
        return new WebViewTabContext(new FaqBrowserContent("https://faq.example.com/fyifaq")).getTabable().getWebViewPanel();
    }

    @Test
    void aPanelNotYetShownWaitsOnTheLoadingCard() throws Exception {
        // One-element arrays carry results out of the lambda run on the event thread, because a
        // lambda cannot assign local variables.
        String[] shown = new String[1];
        boolean[] started = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            WebViewPanel panel = panelOf();
            // Each visible child is taken to be a JPanel whose first component is the label; the
            // last visible child's text wins.
            for (Component c : panel.getComponents()) {
                if (c.isVisible()) {
                    shown[0] = ((JLabel) ((JPanel) c).getComponent(0)).getText();
                }
            }
            started[0] = WebViewPanel.isLoadStarted(panel);
        });
        assertEquals(Tags.LOADING.getText(), shown[0]);
        assertFalse(started[0], "loading waits until the panel is added to a window");
    }

    @Test
    void destroyReachesTheWebPanelAlsoWhenItArrivesLater() throws Exception {
        List<String> destroyed = new ArrayList<>();
        WebViewPanel[] panel = new WebViewPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = panelOf());
        // Destroy runs while the future is still incomplete, so the panel has to remember the
        // request until a web panel arrives.
        panel[0].destroy();
        assertTrue(destroyed.isEmpty());
        // Completing the future now acts as the late arrival; the inline panel records "web" when
        // its destroy is called.
        panel[0].getPanelFuture().complete(new WebPanel() {
            @Override public void loadContent() { destroyed.add("load"); }
            @Override public CompletableFuture<Void> whenLoaded() { return CompletableFuture.completedFuture(null); }
            @Override public String getUrl2() { return "t"; }
            @Override public String getTitle() { return "u"; }
            @Override public void destroy() { destroyed.add("web"); }
        });
        // The message prints every recorded call, such as "load", if "web" is missing.
        assertTrue(destroyed.contains("web"), destroyed.toString());
    }
}
