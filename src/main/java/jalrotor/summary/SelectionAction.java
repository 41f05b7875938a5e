package jalrotor.summary;

import java.awt.event.ActionEvent;

import trader.action.PausableAction;

/**
 * Listens to the account or group selector of the summary panel: a new choice schedules a
 * refresh. Paused while the panel refills the selector.
 */
class SelectionAction extends PausableAction {
    final SummaryPanel panel;

    SelectionAction(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent event) {
        panel.requestRefresh();
    }
}
