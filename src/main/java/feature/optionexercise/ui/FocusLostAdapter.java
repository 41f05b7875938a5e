package feature.optionexercise.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Applies the days typed into the options panel when the days field loses the focus.
 */
class FocusLostAdapter extends FocusAdapter {
    final ExerciseOptionsPanel owner;

    FocusLostAdapter(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent event) {
        ExerciseOptionsPanel.handleAction(owner, owner.daysField);
    }
}
