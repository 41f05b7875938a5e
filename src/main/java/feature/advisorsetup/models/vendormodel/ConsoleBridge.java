package feature.advisorsetup.models.vendormodel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stands for the page's console in the JavaFX web view, so the web app's console output goes to
 * the client's log.
 */
public class ConsoleBridge {
    private static final Logger logger = LogManager.getLogger(ConsoleBridge.class);

    public void log(Object message) {
        logger.info("WebApp console: {}", message);
    }

    public void info(Object message) {
        logger.info("WebApp console: {}", message);
    }

    public void debug(Object message) {
        logger.debug("WebApp console: {}", message);
    }

    public void warn(Object message) {
        logger.warn("WebApp console: {}", message);
    }

    public void error(Object message) {
        logger.error("WebApp console: {}", message);
    }
}
