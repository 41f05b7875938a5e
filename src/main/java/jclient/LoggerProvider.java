package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tells whether the client's detailed (debug) logging is on, so callers can skip building log
 * output nobody will read.
 */
public final class LoggerProvider {

    private static final Logger LOG = LogManager.getLogger( "jclient");

    private LoggerProvider() {
    }

    /** Whether debug messages of the client are written. */
    public static boolean isLoggable() {
        return LOG.isDebugEnabled();
    }
}
