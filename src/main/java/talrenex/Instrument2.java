package talrenex;

import javax.swing.JTable;

/**
 * A list of table columns the user edits in a column chooser: columns are shown or hidden and
 * moved. Models name the operations in their own words; each pair delegates one way.
 */
@SuppressWarnings("rawtypes")
public interface Instrument2 extends MovableListModel {

    /** Shows the column at the index if it is hidden, hides it otherwise. */
    default void toggleShown(int index) {
        toggle(index);
    }

    default void toggle(int index) {
        throw new UnsupportedOperationException("Columns of " + getClass().getSimpleName() + " cannot be hidden");
    }

    /** Moves the column at the index one place towards the start; false when it cannot move. */
    default boolean moveLeft(int index) {
        return moveUp(index);
    }

    default boolean moveUp(int index) {
        return false;
    }

    /** Moves the column at the index one place towards the end; false when it cannot move. */
    default boolean moveRight(int index) {
        return moveDown(index);
    }

    default boolean moveDown(int index) {
        return false;
    }

    /** What the list describes, such as the table's column settings; null when nothing is behind it. */
    default Object getData() {
        return null;
    }

    default Object getItems() {
        return getData();
    }

    /** The element the chooser edits: the column settings behind the list. */
    @Override
    default Object getSelectedElement() {
        return getItems();
    }

    /** Asks the table to fit its columns to the window; lists without a table keep their widths. */
    default void setFitColumnsToWindow(boolean fitColumnsToWindow) {
    }

    /** The table's resize mode: columns keep their widths unless the list fits them. */
    default int getAutoResizeMode() {
        return JTable.AUTO_RESIZE_OFF;
    }
}
