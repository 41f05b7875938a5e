package trader.common.data.table;

/**
 * Where a row of a two-sided table was found: its index and whether it is on the call side.
 */
final class RowLocation {

    private final int row;
    private final boolean call;

    RowLocation(int row, boolean call) {
        this.row = row;
        this.call = call;
    }

    static int getRow(RowLocation location) {
        return location.row;
    }

    static boolean isCall(RowLocation location) {
        return location.call;
    }
}
