package feature.company;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/** Steps the company calendar back to the previous event. */
class PrevEventAction extends WindowAction {
    final EventNavigationPanel owner;

    PrevEventAction(EventNavigationPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void onAction(ActionEvent e) {
        EventNavigationPanel.prevOf(owner);
    }
}
