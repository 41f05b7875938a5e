package jclient.feedback;

import feature.webapp.WebPanel;

import java.net.MalformedURLException;
import java.util.Properties;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Feedback panel shown in a JavaFX web view, used when the embedded browser is not allowed. The
 * page is loaded only once loadUrl is called, after the properties its URL is built from are set.
 */
class PositionEntry extends WebPanel implements FeedbackPanel {

    private static final Logger logger = LogManager.getLogger(PositionEntry.class);

    PositionEntry(FeedbackNativeApp nativeApp) {
        super(nativeApp);
    }

    /** The web view is set up on the first loadUrl, not while the panel is built. */
    @Override
    public void initFx() {
    }

    @Override
    public void setFontSize(int size) {
        sendFontSize(size);
    }

    @Override
    public void setProperties(Properties properties) {
        ((FeedbackNativeApp) host).setProperties(properties);
    }

    @Override
    public void start() {
        loadUrl();
    }

    /**
     * The first call creates the web view, which loads the host's URL; later calls load it again.
     * The web app is set up once the page has loaded.
     */
    @Override
    public void loadUrl() {
        if (engine == null) {
            super.initFx();
        } else {
            Platform.runLater(this::reloadPage);
        }
    }

    private void reloadPage() {
        try {
            engine.load(host.getUrl().toExternalForm());
        } catch (MalformedURLException e) {
            logger.error("Exception occurred", e);
        }
    }

    /** Stops the page: the web view loads nothing afterwards. */
    @Override
    public void destroy() {
        Platform.runLater(this::unloadPage);
    }

    private void unloadPage() {
        if (engine != null) {
            engine.load(null);
        }
    }
}
