package trader.common.portfolio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The log the portfolio filters and views write to. */
public final class PortfolioLog {
    private static final Logger LOG = LogManager.getLogger("trader.common.portfolio");

    private PortfolioLog() {
    }

    public static Logger getLogger() {
        return LOG;
    }
}
