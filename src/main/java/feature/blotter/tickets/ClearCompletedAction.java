/*
 * Binds one tickets panel to a window action; running the action hands the click to that panel.
 */
package feature.blotter.tickets;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/** Takes the completed orders off a tickets panel. */
class ClearCompletedAction extends WindowAction {

    private final BlotterTicketsPanel panel;

    /**
     * The name becomes the action's label.
     */
    ClearCompletedAction(BlotterTicketsPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        panel.onClearCompletedOrdersClicked();
    }
}
