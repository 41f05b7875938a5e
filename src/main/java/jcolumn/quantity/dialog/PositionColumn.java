/*
 * A read-only column under the localized header "Position" that shows the row's position right
 * aligned, as the other numeric columns do; the private constructor leaves INSTANCE as the only
 * object of the class.
 */
package jcolumn.quantity.dialog;

import javax.swing.SwingConstants;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * The position of the account in a row of the account quantities dialog.
 */
final class PositionColumn extends NonEditableColumn<AccountRow, CellContext<AccountRow>> {

    static final PositionColumn INSTANCE = new PositionColumn();

    private PositionColumn() {
    }

    @Override
    public String getHeaderText() {
        return Language.get("Position");
    }

    @Override
    public Object getCellValue(CellContext<AccountRow> context, AccountRow row) {
        // A null row shows empty text instead of throwing.
        return row == null ? "" : row.getPosition();
    }

    @Override
    public int getAlignment() {
        return SwingConstants.RIGHT;
    }
}
