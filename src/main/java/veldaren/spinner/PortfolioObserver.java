package veldaren.spinner;

/**
 * Names the log the decimal spinners write their commits to.
 */
final class PortfolioObserver {

    private PortfolioObserver() {
    }
}
