package jclient.currency;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The OK action of the position edit dialog: applies the edited position and closes the dialog.
 */
final class PercentLookupImpl extends ActionBase {
    final PositionEditDialog dialog;

    PercentLookupImpl(PositionEditDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    public void execute(ActionEvent e) {
        PositionEditDialog.performOk(dialog);
    }
}
