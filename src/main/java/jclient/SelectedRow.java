package jclient;

/**
 * The row a popup was opened on: its index in the table and the contract it shows (none for a
 * row without a contract).
 */
public final class SelectedRow {

    private final int row;
    private final Contract2 contract;

    public SelectedRow( int row, Contract2 contract) {
        this.row = row;
        this.contract = contract;
    }

    /** The row's index in the table; -1 for no row. */
    public int getRow() {
        return row;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether the popup was opened on no row, or on one without a contract. */
    public static boolean isEmpty( SelectedRow point) {
        return point == null || point.row < 0 || point.contract == null || Contract2.isEmpty( point.contract);
    }
}
