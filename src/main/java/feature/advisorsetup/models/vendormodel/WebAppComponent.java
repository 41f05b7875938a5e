package feature.advisorsetup.models.vendormodel;

import java.io.InputStream;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A panel that shows the vendor model web app: it loads the app and passes JSON records to it.
 * The life cycle callbacks are only logged unless an implementation reacts to them.
 */
public interface WebAppComponent {

    Logger LOG = LogManager.getLogger(WebAppComponent.class);

    /** Loads the web app into the panel. */
    void loadWebApp();

    /** Sends a JSON record to the web app. */
    void sendJson(org.json.h csvRecord);

    /** Sends a JSON record to the web app without waiting for it to be delivered. */
    void sendJsonAsync(org.json.h csvRecord);

    /** Called once the web app has loaded and is ready for records. */
    default void onReady() {
        LOG.debug("web app ready in {}", getClass().getSimpleName());
    }

    /** Called when the web app's panel is closed. */
    default void onClose() {
        LOG.debug("web app closed in {}", getClass().getSimpleName());
    }

    /** Loads a resource of the web app, passing its content through the transformation. */
    default void loadResource(String path, Function<InputStream, InputStream> transformation) {
        LOG.debug("resource {} is not loaded by {}", path, getClass().getSimpleName());
    }

    /** Called when the web app failed to load. */
    default void onError() {
        LOG.warn("web app failed to load in {}", getClass().getSimpleName());
    }
}
