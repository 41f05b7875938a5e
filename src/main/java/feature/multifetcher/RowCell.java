package feature.multifetcher;

import jcolumn.Column;

/**
 * One cell of a fetch table: the account row and the column whose value is fetched for it.
 */
public class RowCell {
    private final AccountFetchView view;
    private final Column column;

    public RowCell(AccountFetchView view, Column column) {
        this.view = view;
        this.column = column;
    }

    public AccountFetchView getView() {
        return view;
    }

    public Column getColumn() {
        return column;
    }

    @Override
    public String toString() {
        return "RowCell[" + view + ", " + column + "]";
    }
}
