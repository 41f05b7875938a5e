package jcolumn.quantity.dialog;

import jcolumn.quantity.AccountQuantities;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The rows of the account quantities dialog: one per account and the total, built from the
 * quantities the dialog opened with.
 */
final class AccountQuantitiesModel extends CellContext<AccountRow> {

    private static final long serialVersionUID = 1L;

    final AccountInfoDialog dialog;

    AccountQuantitiesModel(AccountInfoDialog dialog, ColumnLayout2 columns, AccountQuantities quantity) {
        super(columns, RowFactory.buildRows(quantity).toList());
        this.dialog = dialog;
    }
}
