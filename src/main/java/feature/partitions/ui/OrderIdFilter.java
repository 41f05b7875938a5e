package feature.partitions.ui;

import jclient.OrderRow;

import jtable.row.RowFilter;

/** Picks the order row of a partition page that shows the order with the id. */
class OrderIdFilter implements RowFilter {

    private final PartitionOrdersPage page;
    private final long orderId;

    OrderIdFilter(PartitionOrdersPage page, long orderId) {
        this.page = page;
        this.orderId = orderId;
    }

    @Override
    public boolean accept(OrderRow row) {
        return row instanceof LeafPartitionRow && row.getOrder() != null && row.getOrder().getId() == orderId;
    }
}
