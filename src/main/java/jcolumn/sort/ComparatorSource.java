package jcolumn.sort;

import jtable.basic.CellContext;

/**
 * A column whose cells may be chosen as the source a comparison or edit starts from.
 */
public interface ComparatorSource {

    /** Whether the row's cell of this column can be selected in the context. */
    boolean canSelect(CellContext context, Object row);

    /** Whether the column takes edits. */
    boolean isEditableColumn();
}
