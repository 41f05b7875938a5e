package jcolumn;

/**
 * Names of the contract columns whose text can stand for a contract elsewhere, e.g. in a window
 * title.
 */
public enum ColumnNames {
    /** The financial instrument column: the full description of the contract. */
    a("Financial Instrument"),
    /** The symbol column. */
    SYMBOL("Symbol"),
    /** The local symbol column. */
    LOCAL_SYMBOL("Local Symbol");

    private final String title;

    ColumnNames(String title) {
        this.title = title;
    }

    /** The column's header text. */
    public String getTitle() {
        return title;
    }
}
