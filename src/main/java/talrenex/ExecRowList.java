package talrenex;

import java.util.ArrayList;

/**
 * The rows of a trades table in table order.
 */
public class ExecRowList extends ArrayList<PortfolioRow> {
    private static final long serialVersionUID = 1L;

    /** The row at the index; null outside the list. */
    public PortfolioRow getRow(int index) {
        return index < 0 || index >= size() ? null : get(index);
    }

    /** Whether the list holds any row. */
    public boolean hasRows() {
        return !isEmpty();
    }

    /** Adds the row at the end. */
    public void append(PortfolioRow row) {
        if (row != null)
            add(row);
    }
}
