/*
 * A holder that cannot be instantiated. It keeps the shared NO_FILTER instance and the package
 * logger, and gives access to the ClientContext singleton for the filters in this package.
 */
package trader.common.portfolio;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PortfolioFilters {
    
	public static final PortfolioFilter NO_FILTER = new NoPortfolioFilter();
	private static final Logger logger = LogManager.getLogger(PortfolioFilters.class);
	
	private PortfolioFilters() {
		// no instances for you!
	}
	
	public static final boolean isNoFilter(PortfolioFilter filter) {
		// Gives the same result as PortfolioFilter.isNoFilter: null, or the NO_FILTER instance
		// compared by identity, means no filtering. It reads getFilterFlags, whose 0 takes the
		// null check.
		final int flags = PortfolioFilter.getFilterFlags();
		PortfolioFilter portfolioFilter = filter;
        if (flags == 0) {
            if (portfolioFilter == null) {
                return true;
            }
            portfolioFilter = filter;
        }
        if (portfolioFilter != NO_FILTER) {
            return false;
        }
        return true;
	}
	
	static Logger getLogger() {
		return logger;
	}
	
	static ClientContext getClient() {
		return clientContext();
	}
	
	private static final ClientContext clientContext() {
		return ClientContext.getInstance();
	}
	
}
