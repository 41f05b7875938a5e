package jcolumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the logger the layouts with flexible column positions report to.
 */
public final class FlexibleProxyLayout {

    public static final Logger LOGGER = LogManager.getLogger(FlexibleProxyLayout.class);

    private FlexibleProxyLayout() {
    }
}
