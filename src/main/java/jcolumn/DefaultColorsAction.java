package jcolumn;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Button action of the column options dialog: goes back to the default colours of the column, dropping its own.
 */
class DefaultColorsAction extends ActionBase {
    private final ColumnOptionsDialog<?> dialog;

    DefaultColorsAction(ColumnOptionsDialog<?> dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void perform(ActionEvent e) {
        dialog.onDef();
    }
}
