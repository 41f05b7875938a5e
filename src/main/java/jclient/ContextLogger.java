package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logger bound to the class that owns it; created once per owning component. Added to a
 * contract, it logs the contract's changes at debug level.
 */
public class ContextLogger implements InstanceListener {

    private final Logger logger;

    public ContextLogger( Class<?> owner) {
        this.logger = LogManager.getLogger( owner);
        logger.debug( "logger created for {}", owner.getName());
    }

    @Override
    public void onInstanceChanged( Contract2 contract) {
        logger.debug( "contract changed: {}", contract);
    }
}
