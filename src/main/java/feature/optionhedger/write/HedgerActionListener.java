/*
 * Turns an action event into controller work: beforeAction always runs first, and then, if an item
 * is current, the panel is reset and the view and controls are refreshed.
 */
package feature.optionhedger.write;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the controller's panel when it has a current item, otherwise flags the controller.
 */
class HedgerActionListener implements ActionListener {
    final HedgerController owner;

    HedgerActionListener(HedgerController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        HedgerController.beforeAction(this.owner);
        if (HedgerController.getCurrent(this.owner) != null) {
            HedgerController.getPanel(this.owner).reset();
            HedgerController.updateView(this.owner);
            HedgerController.updateControls(this.owner);
            return;
        }
        // With no current item, nothing is reset; setting the requested flag is the only effect.
        HedgerController.setRequested(this.owner, true);
    }
}
