package feature.optionexercise.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the out-of-the-money exercise and in-the-money lapse override boxes: toggling either
 * lays the dialog out again, as the overrides change which quantities may be sent.
 */
class OverrideToggleListener implements ActionListener {
    final OptionExerciseDialog dialog;

    OverrideToggleListener(OptionExerciseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OptionExerciseDialog.relayout(this.dialog);
    }
}
