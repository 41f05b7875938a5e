package feature.performance;

import feature.performance.portfolio.PortfolioShortfall;

import jclient.Order;

import veldaren.sidecar.SidecarType;

/**
 * A performance task that follows the prices of an order: the sidecar shows the text built from
 * the order's latest quote.
 */
public abstract class OrderPerformanceTask extends PerformanceDetailsTask {

    protected OrderPerformanceTask(PerformanceDetailsType detailsType, PortfolioShortfall portfolio, SidecarType sidecarType, boolean pinned) {
        super(detailsType, portfolio, sidecarType, pinned);
    }

    /** The sidecar's title for the order: quantity and description of its contract. */
    public String b(Order order) {
        if (order == null) {
            return i();
        }
        return order.getTotalQuantity() + " x " + order.getContract().getDescription();
    }
}
