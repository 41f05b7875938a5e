package jcolumn.quantity.dialog;

import javax.swing.SwingConstants;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * The value of the account's position in a row of the account quantities dialog.
 */
final class DLVColumn extends NonEditableColumn<AccountRow, CellContext<AccountRow>> {

    static final DLVColumn INSTANCE = new DLVColumn();

    private DLVColumn() {
    }

    @Override
    public String getHeaderText() {
        return Language.get("DLV");
    }

    @Override
    public Object getCellValue(CellContext<AccountRow> context, AccountRow row) {
        return row == null ? "" : row.getDlv();
    }

    @Override
    public int getAlignment() {
        return SwingConstants.RIGHT;
    }
}
