package ia;

import jalrotor.PortfolioPositions;
import jalrotor.PortfolioType;

/**
 * The portfolios of the session's accounts as the portfolio analysis takes positions from them:
 * the positions held with the broker, and the net of every holding.
 */
public final class AccountPortfolios {

    /** The positions held with the broker, in the session's accounts. */
    public PortfolioSource getAccountPortfolio() {
        return PortfolioType.IB.portfolio();
    }

    /** The main account's portfolio; the same as getAccountPortfolio. */
    public PortfolioSource getMainPortfolio() {
        return getAccountPortfolio();
    }

    /**
     * The net positions: what is held with the broker, away and pending, summed per contract.
     * Made anew on each call from the positions held then.
     */
    public PortfolioSource getNetPortfolio() {
        PortfolioPositions net = new PortfolioPositions("Net");
        for (PortfolioType type : PortfolioType.values()) {
            for (PortfolioPosition position : type.portfolio().getPositionList()) {
                net.mergePosition(position);
            }
        }
        return net;
    }
}
