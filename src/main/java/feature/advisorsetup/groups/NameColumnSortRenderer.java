package feature.advisorsetup.groups;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.SortOrder;

/**
 * Sortable header listener for the name column in AdvisorSetup group dialogs. Compares rows by
 * their text, or by alias name when the column is unsorted.
 */
class NameColumnSortRenderer extends SortableHeaderListener {

    /**
     * Creates a new name column sort renderer.
     *
     * @param headerLabel the header label component to attach listeners to
     * @param model the sortable table model
     */
    NameColumnSortRenderer(JLabel headerLabel, SortableTableModel<? extends AllocationRow> model) {
        super(headerLabel, model);
    }

    /**
     * Handles mouse click events for sorting.
     *
     * @param me the mouse event triggered when the header is clicked
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        super.mouseClicked(me);
    }

    /**
     * Compares two {@link AllocationRow} objects for sorting by text or alias name.
     *
     * @param sortOrder the requested sort direction (ascending/descending/unsorted)
     * @param row1      the first row to compare
     * @param row2      the second row to compare
     * @return negative if row1 < row2, positive if row1 > row2, zero if equal
     */
    @Override
    public int compareRows(SortOrder sortOrder, AllocationRow row1, AllocationRow row2) {
        // When the dialog is not active, every pair compares as 0, so no order is imposed on the
        // rows.
        boolean active = AbstractGroupProfileDialog.isLive();
        // Case-insensitive, so "Smith" and "smith" tie at 0. A null text or alias name makes this
        // comparator throw NullPointerException.
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        int result = 0;
        if (active) {
            switch(sortOrder) {
                // With the column unsorted, rows fall back to alias-name order rather than their
                // displayed text.
                case UNSORTED:
                    result = comparator.compare(row1.getAliasName(), row2.getAliasName());
                    break;
                case ASCENDING:
                    result = comparator.compare(row1.getText(), row2.getText());
                    break;
                case DESCENDING:
                    // Descending order swaps the arguments instead of negating the result.
                    result = comparator.compare(row2.getText(), row1.getText());
                    break;
            }
        }
        return result;
    }
}
