package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logger bound to the class that owns it; created once per owning component.
 */
public class ContextLogger {

    private final Logger logger;

    public ContextLogger( Class<?> owner) {
        this.logger = LogManager.getLogger( owner);
        logger.debug( "logger created for {}", owner.getName());
    }
}
