package jcolumn;

/**
 * A cell context of a combo layout: names the column and the row a cell belongs to, so renderers
 * and column filters can pick borders, colors and features for it.
 */
public interface MoveRangeDocumentListener {

    /** Id of the column the cell is in. */
    int getColumnId();

    /** Id of the row the cell is in. */
    int getId();
}
