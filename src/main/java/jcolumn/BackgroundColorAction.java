package jcolumn;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Button action of the column options dialog: sets the background colour of the column's cells.
 */
class BackgroundColorAction extends ActionBase {
    private final ColumnOptionsDialog<?> dialog;

    BackgroundColorAction(ColumnOptionsDialog<?> dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void perform(ActionEvent e) {
        dialog.onBg();
    }
}
