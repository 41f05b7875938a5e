package feature.optionexercise.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Hands the settled selection changes of the exercise table to its panel. */
class ParentPredicate implements ListSelectionListener {

    final ExercisePanel panel;

    ParentPredicate(ExercisePanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Only the final event of a selection gesture is handed on.
        if (!e.getValueIsAdjusting()) {
            panel.onSelectionChanged();
        }
    }
}
