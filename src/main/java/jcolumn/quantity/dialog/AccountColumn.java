/*
 * A read-only, left aligned column under the localized header "Account" that shows each row's
 * name; the private constructor leaves INSTANCE as the only object of the class.
 */
package jcolumn.quantity.dialog;

import javax.swing.SwingConstants;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * The account of a row of the account quantities dialog (or the total label).
 */
final class AccountColumn extends NonEditableColumn<AccountRow, CellContext<AccountRow>> {

    static final AccountColumn INSTANCE = new AccountColumn();

    private AccountColumn() {
    }

    @Override
    public String getHeaderText() {
        return Language.get("Account");
    }

    @Override
    public Object getCellValue(CellContext<AccountRow> context, AccountRow row) {
        // A null row draws as an empty cell rather than throwing.
        return row == null ? "" : row.getName();
    }

    @Override
    public int getAlignment() {
        return SwingConstants.LEFT;
    }
}
