/*
 * Tests an order by passing it to the page's own acceptance rule; a null order is refused before
 * that rule is asked.
 */
package feature.partitions.ui;

import java.util.function.Predicate;

import jclient.Order;

/** Accepts the orders a partition page shows. */
class OrderAcceptanceCheck implements Predicate<Order> {

    private final PartitionOrdersPage page;

    OrderAcceptanceCheck(PartitionOrdersPage page) {
        this.page = page;
    }

    @Override
    public boolean test(Order order) {
        return order != null && PartitionOrdersPage.acceptsOrder(page, order);
    }
}
