package feature.optionhedger;

import jtable.basic.ColumnLayout2;

/**
 * An action the hedge table runs on one of its rows, for the columns of the given layout.
 */
public abstract class RowAction<T> {
    private final ColumnLayout2 layout;

    protected RowAction(ColumnLayout2 layout) {
        this.layout = layout;
    }

    public ColumnLayout2 getLayout() {
        return this.layout;
    }

    /** Lets the user choose the options to write for the row. */
    public abstract void writeOptions(T row);
}
