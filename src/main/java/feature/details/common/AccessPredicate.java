package feature.details.common;

import jclient.Order;

import norrivio.Attribute;

/**
 * Whether an element of the order details may be used for an order as it is now.
 */
@FunctionalInterface
public interface AccessPredicate {

    /** Whether the element may be used for the order; never for a missing order. */
    boolean test(Order order);

    /** The attribute may be used where it applies to the order. */
    static AccessPredicate forAttribute(final Attribute<?> attribute) {
        return order -> order != null && !Order.isEmpty(order) && attribute != null && attribute.isApplicable(order);
    }
}
