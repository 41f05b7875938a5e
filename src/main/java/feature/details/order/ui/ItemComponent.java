package feature.details.order.ui;

import feature.details.common.Item;

/** A component of the order details form that shows one item. */
public interface ItemComponent {

    Item getItem();
}
