package veldaren;

/** The column widths a table starts with, per kind of table, in layout order. */
public final class TableTypes {

    /** The account summary: the drill-down expander, the account, then the values. */
    public static final int[] ACCOUNT_SUMMARY = { 20, 90, 110, 110, 110, 110 };

    private TableTypes() {
    }
}
