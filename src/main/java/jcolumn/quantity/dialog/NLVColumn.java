package jcolumn.quantity.dialog;

import javax.swing.SwingConstants;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * The net liquidation value of the account in a row of the account quantities dialog.
 */
final class NLVColumn extends NonEditableColumn<AccountRow, CellContext<AccountRow>> {

    static final NLVColumn INSTANCE = new NLVColumn();

    private NLVColumn() {
    }

    @Override
    public String getHeaderText() {
        return Language.get("NLV");
    }

    @Override
    public Object getCellValue(CellContext<AccountRow> context, AccountRow row) {
        return row == null ? "" : row.getNlv();
    }

    @Override
    public int getAlignment() {
        return SwingConstants.RIGHT;
    }
}
