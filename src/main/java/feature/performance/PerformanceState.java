package feature.performance;

import feature.performance.portfolio.PortfolioShortfall;

import jclient.Order;

import veldaren.sidecar.SidecarType;

/**
 * The performance task of a panel whose quotes change: it is told of each new quote.
 */
public abstract class PerformanceState extends OrderPerformanceTask {

    protected PerformanceState(PerformanceDetailsType detailsType, PortfolioShortfall portfolio, SidecarType sidecarType, boolean pinned) {
        super(detailsType, portfolio, sidecarType, pinned);
    }

    /** Takes the new quote of the panel's order. */
    public abstract void updateQuote(Order quote);


    private volatile Order tableState;

    /** The order the panel's table showed when the sidecar was opened. */
    public void setTableState(Order order) {
        tableState = order;
    }

    public Order getTableState() {
        return tableState;
    }
}
