package feature.date;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The Cancel button of the date picker dialog: restores the typed text and closes.
 */
class CancelAction2 extends ActionBase {
    final DatePickerDialog dialog;

    CancelAction2(DatePickerDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    public void perform(ActionEvent e) {
        dialog.onCancel();
    }
}
