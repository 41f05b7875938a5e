package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The console the debug hot keys report to: each printed line goes to the session log.
 */
public class secondaryOfferingsKey {

    private static final Logger LOG = LogManager.getLogger(secondaryOfferingsKey.class);

    /** Writes one line of the running debug action. */
    public void println(String line) {
        LOG.info(line);
    }
}
