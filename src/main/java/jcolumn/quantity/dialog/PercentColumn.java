/*
 * A read-only, right aligned column under the localized header "Percent" that shows the value the
 * row's getPercent returns; the private constructor leaves INSTANCE as the only object of the
 * class.
 */
package jcolumn.quantity.dialog;

import javax.swing.SwingConstants;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * The position's value as a share of the account's net liquidation value.
 */
final class PercentColumn extends NonEditableColumn<AccountRow, CellContext<AccountRow>> {

    static final PercentColumn INSTANCE = new PercentColumn();

    private PercentColumn() {
    }

    @Override
    public String getHeaderText() {
        return Language.get("Percent");
    }

    @Override
    public Object getCellValue(CellContext<AccountRow> context, AccountRow row) {
        // A null row gives an empty cell, not an error.
        return row == null ? "" : row.getPercent();
    }

    @Override
    public int getAlignment() {
        return SwingConstants.RIGHT;
    }
}
