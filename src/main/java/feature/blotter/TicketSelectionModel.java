package feature.blotter;

import javax.swing.DefaultListSelectionModel;

/**
 * Selection model of the tickets table. After the rows are rearranged it tells its listeners
 * that the whole selected range changed.
 */
public class TicketSelectionModel extends DefaultListSelectionModel {
    private static final long serialVersionUID = 1L;

    /** Tells the listeners the selected range changed, as after a reorder of the rows. */
    public void refresh() {
        int min = getMinSelectionIndex();
        int max = getMaxSelectionIndex();
        if (min >= 0 && max >= min) {
            fireValueChanged(min, max, getValueIsAdjusting());
        }
    }
}
