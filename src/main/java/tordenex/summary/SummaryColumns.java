package tordenex.summary;

/**
 * The columns of the basket summary table, in display order. Columns 2-4 count orders, 5-7 sum
 * shares and 8-10 sum amounts, each as total, filled and remaining.
 */
public final class SummaryColumns {
    public static final int DESCRIPTION = 0;
    public static final int ACCOUNT = 1;
    public static final int ORDERS_TOTAL = 2;
    public static final int ORDERS_FILLED = 3;
    public static final int ORDERS_REMAINING = 4;
    public static final int SHARES_TOTAL = 5;
    public static final int SHARES_FILLED = 6;
    public static final int SHARES_REMAINING = 7;
    public static final int AMOUNT_TOTAL = 8;
    public static final int AMOUNT_FILLED = 9;
    public static final int AMOUNT_REMAINING = 10;

    public static final String[] columnNames = {
        "Contract", "Account",
        "Total", "Filled", "Remaining",
        "Total", "Filled", "Remaining",
        "Total", "Filled", "Remaining"
    };

    private SummaryColumns() {
    }
}
