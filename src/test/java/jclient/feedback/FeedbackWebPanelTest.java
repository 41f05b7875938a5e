package jclient.feedback;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;

import feature.webapp.WrappedObject;

/** The feedback page in the embedded browser: once the browser is ready it goes to the host's address. */
class FeedbackWebPanelTest {

    @Test
    void startedPanelLoadsTheHostsUrl() throws Exception {
        FeedbackNativeApp host = new FeedbackNativeApp(null, "test") {
            @Override
            public URL getUrl() throws java.net.MalformedURLException {
                return new URL("https://feedback.test/app?XYZAB=feedback");
            }
        };
        Browser browser = new Browser(new Engine());
        FeedbackWebPanel[] panel = new FeedbackWebPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new FeedbackWebPanel(host, new WrappedObject(browser)));
        try {
            panel[0].start();
            panel[0].whenReady().get(5, TimeUnit.SECONDS);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("https://feedback.test/app?XYZAB=feedback", panel[0].getUrl());
        } finally {
            panel[0].destroy();
        }
    }
}
