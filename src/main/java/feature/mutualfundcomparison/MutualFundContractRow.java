package feature.mutualfundcomparison;

import javax.swing.JTable;

import jtable.basic.CellContext;

/**
 * The context of a cell in the row of one compared fund: the table, the cell and the fund row.
 */
public class MutualFundContractRow extends CellContext<MutualFundEntry> {

    private final MutualFundEntry entry;

    public MutualFundContractRow(JTable table, int column, int row, MutualFundEntry entry) {
        super(table, column, row);
        this.entry = entry;
    }

    /** The fund row of the cell. */
    public MutualFundEntry getEntry() {
        return entry;
    }

    /** The data of the fund of the cell's row. */
    public MutualFundData getData() {
        return entry.getData();
    }
}
