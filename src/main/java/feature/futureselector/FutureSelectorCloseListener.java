/*
 * Closes the feature container reached through the owning row panel's selector whenever an action
 * event arrives; the event's contents are not used.
 */
package feature.futureselector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FutureSelectorCloseListener implements ActionListener {
    final FutureRowPanel owner;

    FutureSelectorCloseListener(FutureRowPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        FutureSelectorPanel.getFeature(this.owner.selector).close();
    }
}
