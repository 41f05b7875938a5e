package feature.blotter.columns;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * The extra action of a column style dialog: it turns the column's styling off through the
 * dialog's onDisable.
 */
class PercentLookupImpl extends ActionBase {

    private final AbstractColumnStyle<?> dialog;

    PercentLookupImpl(AbstractColumnStyle<?> dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void performAction(ActionEvent e) {
        dialog.onDisable();
    }
}
