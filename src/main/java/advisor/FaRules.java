package advisor;

import fa.allocations.AllocationParams;

import jclient.Order;

import jutils.StringUtils;

/**
 * Rules of the advisor allocations of orders.
 */
public final class FaRules {

    private FaRules() {
    }

    /**
     * Whether the allocation of the order can be edited: the order is not read-only and it is
     * allocated to a group, a profile or a model.
     */
    public static boolean canEdit(Order order, AllocationParams allocation) {
        if (order == null || allocation == null || order.isReadOnly()) {
            return false;
        }
        return !StringUtils.isEmpty(allocation.getGroupOrProfile()) || !StringUtils.isEmpty(allocation.getModelCode());
    }
}
