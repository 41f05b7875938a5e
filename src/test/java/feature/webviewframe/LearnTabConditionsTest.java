/*
 * Installs a fresh ClientContext and changes its connection and learnTab feature one at a time,
 * reading hasName of a single VideoTutorialsContent after each change. Because the content is
 * created before any change, the results show that hasName reads the current session state on
 * every call. The previous context is put back after the test.
 */
package feature.webviewframe;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.webviewframe.learntab.videotutorials.VideoTutorialsContent;

import jclient.ClientContext;

/** A learn tab page needs both the learn tab feature and a connection: either one alone is not enough. */
class LearnTabConditionsTest {

    /**
     * Captured when the instance is created, before the test installs its own session.
     */
    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    @Test
    void eachConditionIsNeededOnItsOwn() {
        ClientContext.install(session);
        // Created before any condition is set, so each later answer reflects the state at the
        // moment of the call.
        VideoTutorialsContent content = new VideoTutorialsContent("https://example.invalid/videos");

        session.setConnected(true);
        assertFalse(content.hasName(), "connected, but the learn tab feature is off");
        session.features().setEnabled("learnTab", true);
        assertTrue(content.hasName());
        session.setConnected(false);
        assertFalse(content.hasName(), "feature on, but offline");
    }
}
