package feature.contract;

/**
 * Told by a {@link PortfolioObserver} that the contracts it watches changed.
 */
interface ObservedContractsListener {
    void onNotify(PortfolioObserver source);
}
