package feature.details.order.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Folds or unfolds a composite row when its link is clicked. */
class ToggleListener implements ActionListener {
    private final CompositeRow row;

    ToggleListener(CompositeRow row) {
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CompositeRow.toggleExpandState(row);
    }
}
