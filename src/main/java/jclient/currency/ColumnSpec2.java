package jclient.currency;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The cancel action of the position edit dialog: closes it without a change.
 */
final class ColumnSpec2 extends ActionBase {
    final PositionEditDialog dialog;

    ColumnSpec2(PositionEditDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    public void execute(ActionEvent e) {
        PositionEditDialog.performCancel(dialog);
    }
}
