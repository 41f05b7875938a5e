package jcolumn;

import talrenex.ui.DrillDownLabelUI;

/**
 * Paints the expand and collapse marks of the tree column's cells: the drill-down text each row
 * gives its tree cell, drawn as boxed plus and minus marks and tree lines.
 */
class ExpandCollapseUI extends DrillDownLabelUI {

    private final ExpandCollapseColumn column;

    /**
     * @param column the tree column the marks are drawn for
     * @param alwaysMark whether plain boxes and tree lines are drawn too, not only the marks of
     *            rows that can be expanded
     */
    ExpandCollapseUI(ExpandCollapseColumn column, boolean alwaysMark) {
        super(alwaysMark);
        this.column = column;
    }

    /** The tree column the marks are drawn for. */
    ExpandCollapseColumn getColumn() {
        return column;
    }
}
