package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs the changes of the contracts it is registered with, under the logger of the class that
 * follows them.
 */
public class LoggerFactory implements InstanceListener {
    private final Logger logger;

    public LoggerFactory(Class<?> owner) {
        this.logger = LogManager.getLogger(owner);
    }

    @Override
    public void onInstanceChanged(Contract2 contract) {
        if (logger.isDebugEnabled()) {
            logger.debug("Contract changed: " + contract);
        }
    }
}
