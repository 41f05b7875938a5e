package talrenex;

import java.util.List;

import belvalio.IExportSettings.ExportedSymbol;

public abstract class AbstractColumnRenderer implements ColumnRenderer<ExecTableColumnCollection, ExecutionRecord> {

    /**
     * Exports the records under the report fields of the positions (named by the columns), with
     * the title above them, to the target; returns the number of records handed in.
     */
    public abstract int export(String target, int[] outputFieldPositions, ExecTableColumnCollection columns,
            int maxSerializedColumns, ExportedSymbol exportedSymbol, boolean includeHeaders, String title,
            List<ExecutionRecord> records) throws Exception;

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
