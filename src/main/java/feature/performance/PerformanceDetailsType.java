package feature.performance;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Kind of a performance details window: one for an order or contract, or one for a portfolio.
 */
public enum PerformanceDetailsType {
    /** Details of a single order's contract; needs a contract that trades on an exchange. */
    REGULAR(true),
    /** Details of a whole portfolio. */
    PORTFOLIO(false);

    private final boolean needsExchange;

    PerformanceDetailsType(boolean needsExchange) {
        this.needsExchange = needsExchange;
    }

    /** True when details of this kind can be shown for the contract. */
    public boolean supportedEC(Contract2 contract) {
        if (!needsExchange) {
            return true;
        }
        return contract != null && contract.isValid() && supportedEC(contract.getExchange());
    }

    /** True when details of this kind can be shown for an order routed to the exchange. */
    public boolean supportedEC(String exchange) {
        return !needsExchange || StringUtils.isNotEmpty(exchange);
    }
}
