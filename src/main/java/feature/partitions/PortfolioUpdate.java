package feature.partitions;

import java.util.List;

/**
 * A change of one partition the feed sent: positions, combination positions, cash balances and
 * summary values; each part may be empty.
 */
public interface PortfolioUpdate {

    List<Position> getPositions();

    List<PortfolioPosition> getPortfolioPositions();

    List<CashBalance> getCashBalances();

    /** The balance of the currency in the update; null when it has none. */
    CashBalance getCashBalance(String currency);

    default boolean isPositionsEmpty() {
        return getPositions().isEmpty();
    }

    default boolean isPortfolioPositionsEmpty() {
        return getPortfolioPositions().isEmpty();
    }

    default boolean isCashEmpty() {
        return getCashBalances().isEmpty();
    }

    /** True when the update carries no summary values. */
    boolean isSummaryEmpty();
}
