package feature.company;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * A column of the company ticker table: it is titled with its name and shows, for each row, a
 * text taken from the row's contract.
 */
public abstract class CompanyTickerColumn extends NonEditableColumn<ContractRecord, CellContext<ContractRecord>> {

    protected CompanyTickerColumn(String name) {
        super(name.hashCode(), name, DEFAULT_WIDTH);
    }

    /** The width the column starts with. */
    public int getColumnWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    public int getPreferredWidth() {
        return getColumnWidth();
    }

    /** The text the row's cell shows. */
    protected abstract String getCellText(ContractRecord row);

    @Override
    public Object getCellValue(CellContext<ContractRecord> context, ContractRecord row) {
        return row == null || row.getSource() == null ? null : getCellText(row);
    }
}
