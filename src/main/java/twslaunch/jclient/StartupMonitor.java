package twslaunch.jclient;

import java.lang.management.ManagementFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Measures how long the application took to start: finish() logs the time since the JVM started.
 */
public final class StartupMonitor {

    private static final Logger LOGGER = LogManager.getLogger( StartupMonitor.class);
    private static volatile long startupMillis = -1;

    private StartupMonitor() {
    }

    /** Marks the end of the start; only the first call counts. */
    public static synchronized void finish() {
        if ( startupMillis >= 0) {
            return;
        }
        startupMillis = System.currentTimeMillis() - ManagementFactory.getRuntimeMXBean().getStartTime();
        LOGGER.info( "startup finished in {} ms", startupMillis);
    }

    /** The start time in milliseconds, -1 before finish(). */
    public static long getStartupMillis() {
        return startupMillis;
    }
}
