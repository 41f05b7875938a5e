package feature.performance;

import jclient.Contract2;
import jclient.Order;

import veldaren.sidecar.SidecarType;

/**
 * Performance details of an order being confirmed: the sidecar shows the order's contract.
 */
public class PerformanceDetailsPanel extends PerformancePanel {
    private final Order order;

    public PerformanceDetailsPanel(Order order) {
        super(PerformanceDetailsType.REGULAR, SidecarType.PERFORMANCE_DETAILS);
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    @Override
    public Contract2 b() {
        Contract2 contract = order == null ? null : order.getContract();
        return contract != null ? contract : Contract2.EMPTY;
    }
}
