package talrenex;

public abstract class AbstractColumnRenderer implements ColumnRenderer<ExecTableColumnCollection, ExecutionRecord> {

    @Override
    public String getText(final ExecTableColumnCollection columns, final int column) {
        return columns.getColumnText(column);
    }

    @Override
    public boolean hasFlag(final int index) {
        // Only column index 3 carries the flag.
        final boolean result = index == 3;
        return result;
    }

}
