/*
 * Puts physical-delivery rows ahead of all other rows and orders the remaining pairs with the
 * wrapped comparator.
 */
package jcolumn.sort;

import java.util.Comparator;

import feature.physicaldelivery.PhysicalDeliveryRow;

import jclient.OrderRow;

class PhysicalDeliveryFirstComparator implements Comparator<OrderRow> {

    final Comparator comparator;

    final JournalEditorListener context;

    PhysicalDeliveryFirstComparator(JournalEditorListener tableScrollListener, Comparator comparator) {
        this.context = tableScrollListener;
        this.comparator = comparator;
    }

    @Override
    public int compare(OrderRow left, OrderRow right) {
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        int result = left instanceof PhysicalDeliveryRow ? 1 : 0;
        // A physical-delivery left row returns -1 at once, without the right row being checked.
        if (dummyValue == 0) {
            if (result != 0) {
                return -1;
            }
            result = right instanceof PhysicalDeliveryRow ? 1 : 0;
        }
        if (dummyValue == 0) {
            // Result is 1 here only when the right row is physical delivery and the left is not,
            // which places right first; otherwise the wrapped comparator decides.
            result = result != 0 ? 1 : this.comparator.compare(left, right);
        }
        return result;
    }
}
