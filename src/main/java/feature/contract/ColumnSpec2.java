package feature.contract;

/**
 * Told by a {@link PortfolioObserver} that the contracts it watches changed.
 */
interface ColumnSpec2 {
    void onNotify(PortfolioObserver source);
}
