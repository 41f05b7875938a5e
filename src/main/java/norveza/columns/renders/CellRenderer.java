package norveza.columns.renders;

/**
 * How a cell of an order column shows a price point: drawn in full where the point sits, or only
 * outlined where the point could be moved to. The cursor over the cell follows this.
 */
public enum CellRenderer {
    /** The cell draws the point; clicks act on it. */
    RENDERED,
    /** The cell only outlines a place the point could go. */
    OUTLINED,
    /** The cell shows nothing of the point. */
    NONE;

    /** Whether the cell draws the point. */
    public boolean isRendered() {
        return this == RENDERED;
    }
}
