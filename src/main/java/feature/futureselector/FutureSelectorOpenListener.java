/*
 * Reacts to an open action on a row panel by reading the row's future contract and taking its
 * description items right away, on the calling thread. It then passes a FutureSelectorOpenTask
 * built from those items to StringUtils.invokeLater, and that task adds them to a window group.
 * When the switch state is non-null, an unset contract ends the action before any task is created.
 */
package feature.futureselector;

import feature.description.DescriptionItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import jutils.StringUtils;

class FutureSelectorOpenListener implements ActionListener {
    final FutureRowPanel owner;

    FutureSelectorOpenListener(FutureRowPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int[] switchState = SwitchHelper.getSwitchState();
        Contract2 future = FutureRowPanel.getFuture(this.owner);
        Contract2 checked = future;
        if(switchState != null) {
            if(Contract2.isUnset(checked)) {
                return;
            }

            checked = future;
        }

        DescriptionItems description = checked.getDescriptionItems();
        StringUtils.invokeLater((new FutureSelectorOpenTask(this, description)));
    }
}
