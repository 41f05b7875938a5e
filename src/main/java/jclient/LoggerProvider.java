package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tells whether the client's detailed (debug) logging is on, so callers can skip building log
 * output nobody will read.
 */
public final class LoggerProvider {

    private static final Logger LOG = LogManager.getLogger( "jclient");

    private final Logger logger;

    private LoggerProvider() {
        this.logger = LOG;
    }

    /**
     * A provider of the log named so; under the client's log ("jclient." + name) when
     * underClient, so the client's debug setting applies to it.
     */
    public LoggerProvider( String name, boolean underClient) {
        String logName = name == null || name.isEmpty() ? "jclient" : underClient ? "jclient." + name : name;
        this.logger = LogManager.getLogger( logName);
    }

    /** The log messages go to. */
    public Logger getLogger() {
        return logger;
    }

    /** Whether debug messages of the client are written. */
    public static boolean isLoggable() {
        return LOG.isDebugEnabled();
    }
}
