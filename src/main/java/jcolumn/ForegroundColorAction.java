package jcolumn;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Button action of the column options dialog: sets the text colour of the column's cells.
 */
class ForegroundColorAction extends ActionBase {
    private final ColumnOptionsDialog<?> dialog;

    ForegroundColorAction(ColumnOptionsDialog<?> dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void perform(ActionEvent e) {
        dialog.onFg();
    }
}
