/*
 * Wraps a JxBrowser environment held as a plain Object and closes it by reflection through its
 * public no-argument close method; any failure, including a missing method, is logged rather than
 * thrown.
 */
package feature.webapp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BrowserEnvironment {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Object environment;

    public Object getEnvironment() {
        return this.environment;
    }

    public BrowserEnvironment(final Object environment) {
        this.environment = environment;
    }

    public void close() {
        try {
            this.environment.getClass().getMethod("close").invoke(this.environment);
        } catch (Exception e) {
            LOGGER.error("Unable to retrieve JxBrowser environment. ", e);
        }
    }
}
