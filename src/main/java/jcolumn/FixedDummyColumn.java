package jcolumn;

/**
 * Placeholder column that keeps its position: a layout adds it to both column groups at the same
 * index so the groups stay aligned.
 */
public class FixedDummyColumn extends DummyColumn {

    private static final long serialVersionUID = 1L;

    public FixedDummyColumn() {
        this(FixedColumnIds.FIXED_PLACEHOLDER);
    }

    public FixedDummyColumn(int columnId) {
        super(columnId, 110, ColumnSpec.SEPARATOR);
    }

    @Override
    protected int getFirstId() {
        return getColumnId();
    }

    /** Each list gets its own placeholder. */
    @Override
    public void addToColumns(Columns columns) {
        columns.add(new FixedDummyColumn(getColumnId()));
    }
}
