package feature.optionexercise.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shared by the quantity spinners of the exercise dialog: every change of a quantity lays the
 * dialog out again, which also decides whether OK is enabled.
 */
class SpinnerChangeListener implements ChangeListener {
    final OptionExerciseDialog dialog;

    SpinnerChangeListener(OptionExerciseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        OptionExerciseDialog.relayout(this.dialog);
    }
}
