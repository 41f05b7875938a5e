package feature.optionexercise.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/** Keeps the details beside the selected row while the exercise table scrolls. */
class ScrollHandler implements AdjustmentListener {

    final ExercisePanel panel;

    ScrollHandler(ExercisePanel panel) {
        this.panel = panel;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // The details are placed again once the scroll bar comes to rest.
        if (!e.getValueIsAdjusting()) {
            ExercisePanel.refresh(panel);
        }
    }
}
