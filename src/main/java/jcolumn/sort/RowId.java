/*
 * Value object that identifies a row by its row id, contract id and symbol, for use as a list
 * entry or map key with matching equals and hashCode.
 */
package jcolumn.sort;

import jclient.Contract2;
import jclient.OrderRow;

import jutils.StringUtils;

class RowId {

    private final int rowId;

    private final int conId;

    private final String symbol;

    int getConId() {
        return this.conId;
    }

    String getSymbol() {
        return this.symbol;
    }

    /**
     * Builds an id with no contract: conId -1 and an empty symbol.
     */
    RowId(int rowId) {
        this.rowId = rowId;
        this.conId = -1;
        this.symbol = StringUtils.EMPTY;
    }

    RowId(OrderRow rowModel) {
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        this.rowId = rowModel.getId();
        boolean z1 = rowModel.hasContract();
        if (dummyValue == 0) {
            // A contract that Contract2 reports as empty counts as no contract, which gives conId
            // -1 and an empty symbol.
            z1 = z1 && !Contract2.isEmpty(rowModel.getContract());
        }
        this.conId = (dummyValue) == 0 ? ((z1) ? rowModel.getContract().getConid() : -1)
                : (z1 ? 1 : 0);
        this.symbol = z1 ? rowModel.getContract().getSymbol()
                : StringUtils.EMPTY;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RowId: id=");
        sb.append(this.rowId);
        sb.append(", conid=");
        sb.append(this.conId);
        sb.append("@");
        sb.append(this.symbol);
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // The cast has no type check, so comparing with anything other than a RowId throws
        // ClassCastException.
        RowId rhs = (RowId) obj;
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        boolean z = this.rowId == rhs.rowId;
        if (dummyValue == 0) {
            z = z && this.conId == rhs.conId;
        }
        return z && StringUtils.equals(this.symbol, rhs.symbol);
    }

    @Override
    public int hashCode() {
        // Equal fields give equal hashes; rowId 5 and conId 10 with symbol hash h give 31h + 310 +
        // 5.
        return 31 * StringUtils.hash((Object) this.symbol) + 31 * this.conId
                + this.rowId;
    }
}
