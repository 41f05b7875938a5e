package feature.advisorsetup.groups;

import javax.swing.JLabel;
import javax.swing.SortOrder;

/**
 * Sortable header listener for value/amount columns in AdvisorSetup group dialogs.
 * Provides custom row comparison based on numeric amount values, with fallback to another sort
 * listener for unsorted order and for ties.
 */
class ValueColumnSortRenderer extends SortableHeaderListener {

    /**
     * Creates a new value column sort renderer.
     *
     * @param headerLabel the header label component to attach listeners to
     * @param model       the sortable table model
     */
    ValueColumnSortRenderer(JLabel headerLabel, SortableTableModel<? extends AllocationRow> model) {
        super(headerLabel, model);
    }

    /**
     * Compares two {@link AllocationRow} objects for sorting by amount, with tie-breaking using
     * the fallback sort listener.
     *
     * @param sortOrder the requested sort direction (ascending/descending/unsorted)
     * @param row1      the first row to compare
     * @param row2      the second row to compare
     * @return negative if row1 < row2, positive if row1 > row2, zero if equal
     */
    @Override
    public int compareRows(SortOrder sortOrder, AllocationRow row1, AllocationRow row2) {
        boolean active = AbstractGroupProfileDialog.isLive();
        int amountComparison = 0;
        if (active) {
            switch(sortOrder) {
                case UNSORTED:
                    // Unsorted order is decided entirely by fallbackSort, in its own unsorted
                    // mode.
                    amountComparison = this.peer.compareRows(SortOrder.UNSORTED, row1, row2);
                    break;
                case ASCENDING:
                    // Double.compare puts -0.0 before 0.0 and NaN after every number. NaN amounts
                    // therefore sort last in ascending order and first in descending order.
                    amountComparison = Double.compare(row1.getAmount(), row2.getAmount());
                    break;
                case DESCENDING:
                    amountComparison = Double.compare(row2.getAmount(), row1.getAmount());
                    break;
            }
        }
        int result = amountComparison;
        // Ties use the fallback's ascending order whatever the requested direction. Two rows of
        // 100.0 sorted descending still appear in ascending fallback order.
        if (active && result == 0 && this.peer != null) {
            result = this.peer.compareRows(SortOrder.ASCENDING, row1, row2);
        }
        return result;
    }
}
