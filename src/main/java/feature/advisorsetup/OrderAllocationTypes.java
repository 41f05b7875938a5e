package feature.advisorsetup;

import jclient.Order;

import jutils.StringUtils;

/**
 * Tells how an advisor order is allocated: to a model, to an account group, or by an allocation
 * profile.
 */
final class OrderAllocationTypes {

    private OrderAllocationTypes() {
    }

    static boolean isModelAllocation(Order order) {
        return order != null && order.getAllocation() != null && order.getAllocation().getModel() != null;
    }

    static boolean isGroupAllocation(Order order) {
        return order != null && order.getAllocation() != null && StringUtils.isNotEmpty(order.getAllocation().getGroupName());
    }

    static boolean isProfileAllocation(Order order) {
        return order != null && order.getAllocation() != null && StringUtils.isNotEmpty(order.getAllocation().getProfileName());
    }
}
