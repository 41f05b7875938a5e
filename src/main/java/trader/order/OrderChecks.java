package trader.order;

import jclient.Order;

import jutils.StringUtils;

/**
 * Checks of an order used while it is edited: whether it may take the empty order type, and
 * whether its allocation comes from a tag instead of a group or profile.
 */
public final class OrderChecks {

    /** Key of the allocation tag among the order's attributes. */
    public static final String ALLOCATION_TAG = "AllocationTag";

    private OrderChecks() {
    }

    /** An attached (child) order may be set to no order type, which drops it from its parent. */
    public static boolean supportsNoneType(Order order) {
        return order != null && order.isAttached();
    }

    /** Whether the order is allocated by a tag. */
    public static boolean hasAllocationTag(Order order) {
        return StringUtils.isNotEmpty(getAllocationTag(order));
    }

    /** The allocation tag of the order, or null. */
    public static String getAllocationTag(Order order) {
        if (order == null) return null;
        Object tag = order.getAttributeMap().get(ALLOCATION_TAG);
        return tag instanceof String ? (String) tag : null;
    }

    /** Allocates the order by the tag; an empty tag removes it. */
    public static void setAllocationTag(Order order, String tag) {
        if (StringUtils.isEmpty(tag)) {
            order.getAttributeMap().remove(ALLOCATION_TAG);
        } else {
            order.getAttributeMap().put(ALLOCATION_TAG, tag);
        }
    }
}
