package feature.clearing;

import talrenex.DataRow;

/**
 * Where a row's clearing comes from: whether it is known yet, and the clearing text shown for a
 * data row.
 */
public interface ClearingSource {

    /** How far the clearing of the row is known. */
    enum State {
        /** Asked for, not answered yet. */
        PENDING,
        /** Known, or not needed. */
        ACTIVE;

        public boolean isActive() {
            return this == ACTIVE;
        }
    }

    State getState();

    /** The clearing text of the data row; null when it has none. */
    String getText(DataRow row);
}
