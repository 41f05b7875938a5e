/*
 * Checks a VideoTutorialsContent's display name and what activating it into an
 * ActivatableContainer does, under an installed ClientContext. Activation adds a WebViewTabable
 * only when the learnTab feature is on and the session is connected; otherwise the content is
 * marked invalid and no tab is added. The added tab and the content refer to each other, and the
 * tab's URL is the string given to the content.
 */
package feature.webviewframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.webviewframe.learntab.videotutorials.VideoTutorialsContent;
import jclient.ClientContext;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/** Learn tab pages: their names, when they can be shown, and the windows they are shown in. */
class LearnTabContentTest {

    private final ClientContext client = new ClientContext(null);

    @Test
    void aPageGivenNoNameTakesItsWindowsTitle() {
        ClientContext.install(client);
        assertEquals("Markets", new VideoTutorialsContent("Markets").getDisplayName());
        // An empty name falls back to the video tutorials title text.
        assertEquals(Tags.VIDEO_TUTORIALS.getText(), new VideoTutorialsContent("").getDisplayName());
    }

    @Test
    void aPageIsShownOnlyWhileTheLearnTabIsOnAndTheSessionConnected() {
        ClientContext.install(client);
        ActivatableContainer window = new ActivatableContainer();
        VideoTutorialsContent offline = new VideoTutorialsContent("Markets");
        // Activated before the feature is enabled or the session connected.
        offline.activate(0, window);
        assertTrue(offline.isInvalid());
        assertEquals(0, window.getTabs().size());

        client.features().setEnabled("learnTab", true);
        client.setConnected(true);
        VideoTutorialsContent online = new VideoTutorialsContent("Markets");
        online.activate(0, window);
        assertFalse(online.isInvalid());
        // The tab holds the content in its context, the content holds the tab, and the tab's URL
        // is the constructor argument.
        WebViewTabable tab = window.findTab(WebViewTabable.class);
        assertSame(online, tab.getTabContext().getContent());
        assertSame(tab, online.getTabable());
        assertEquals("Markets", tab.getUrl());
        window.dispose();
    }
}
