package trader.common.data.table;

import jclient.TableRow;

/**
 * Takes the row shown at the given view index of its table.
 */
public class RowIndexMatcher extends RowFilter {

    private final int index;

    public RowIndexMatcher(int index) {
        this.index = index;
    }

    @Override
    public boolean accepts(TableRow row) {
        return index >= 0 && super.accepts(row) && row.getRowIndex() == index;
    }
}
