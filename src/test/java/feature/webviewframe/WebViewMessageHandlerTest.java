/*
 * Opens a learn tab page in an ActivatableContainer on the event thread, under a connected session
 * with learnTab enabled, then sends three JSON messages through the tab's web panel message
 * handler and counts the window's tabs. Only action "back" with data.close true removes the tab:
 * "back" with close false, and another action with close true, both leave it. After each send, an
 * empty invokeAndWait runs any work the handler posted to the event thread before counting.
 * close() disposes the window on the event thread and restores the previous context.
 */
package feature.webviewframe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.webviewframe.learntab.videotutorials.VideoTutorialsContent;

import jclient.ClientContext;

import trader.tab.ActivatableContainer;

/** A web page's "back" message closes its tab when the page asks for it, and only then. */
class WebViewMessageHandlerTest {

    /**
     * Captured at construction, before the test installs its own session, and reinstalled in
     * close().
     */
    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);
    private ActivatableContainer window;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (window != null) window.dispose();
        });
        ClientContext.install(previous);
    }

    @Test
    void backClosesTheTabOnlyWhenThePageAsksToClose() throws Exception {
        ClientContext.install(session);
        session.features().setEnabled("learnTab", true);
        session.setConnected(true);
        VideoTutorialsContent content = new VideoTutorialsContent("Markets");
        // The window is created and the content activated on the event thread, since both build
        // Swing components.
        SwingUtilities.invokeAndWait(() -> {
            window = new ActivatableContainer();
            content.activate(0, window);
        });
        // The tab that activation added; its web panel's message handler receives the messages
        // below.
        WebViewTabable tab = window.findTab(WebViewTabable.class);

        tab.getWebViewPanel().getMessageHandler().sendMessage(new JSONObject("{\"action\":\"back\",\"data\":{\"close\":false}}"));
        // Flushes the event queue, so a close posted by the handler would already have happened.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, window.getTabs().size(), "a back step that keeps the page open leaves the tab");

        tab.getWebViewPanel().getMessageHandler().sendMessage(new JSONObject("{\"action\":\"other\",\"data\":{\"close\":true}}"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, window.getTabs().size(), "other actions are ignored");

        tab.getWebViewPanel().getMessageHandler().sendMessage(new JSONObject("{\"action\":\"back\",\"data\":{\"close\":true}}"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, window.getTabs().size());
    }
}
