package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs the changes of the contracts it is registered with, under the logger of the owning class.
 */
public class ClassLogger implements InstanceListener {

    private final Logger logger;

    public ClassLogger( Class<?> owner) {
        this.logger = LogManager.getLogger( owner);
    }

    @Override
    public void onInstanceChanged( Contract2 contract) {
        logger.debug( "contract changed: {}", Contract2.toLogString( contract));
    }
}
