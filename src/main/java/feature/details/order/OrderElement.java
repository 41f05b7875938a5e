package feature.details.order;

import feature.details.common.Item;

/** An element of the order details form that a row shows. */
public interface OrderElement extends Item {
}
