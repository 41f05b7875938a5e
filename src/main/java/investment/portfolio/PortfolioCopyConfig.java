package investment.portfolio;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import calvarel.ia.PortfolioIf;

/**
 * Which live portfolios already have a copy in a window; a copy of a portfolio window makes a new
 * copy of the portfolio only while it has none.
 */
public class PortfolioCopyConfig {

    private final Set<PortfolioIf> copied = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public boolean isCopied(PortfolioIf portfolio) {
        return portfolio != null && copied.contains(portfolio);
    }

    public void markCopied(PortfolioIf portfolio) {
        if (portfolio != null) {
            copied.add(portfolio);
        }
    }

    /** Forgets the copy, e.g. once its window closed. */
    public void clearCopied(PortfolioIf portfolio) {
        copied.remove(portfolio);
    }
}
