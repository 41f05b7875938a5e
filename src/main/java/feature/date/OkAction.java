package feature.date;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The OK button of the date picker dialog: takes the picked date and closes.
 */
class OkAction extends ActionBase {
    final DatePickerDialog dialog;

    OkAction(DatePickerDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    public void perform(ActionEvent e) {
        dialog.onOk();
    }
}
