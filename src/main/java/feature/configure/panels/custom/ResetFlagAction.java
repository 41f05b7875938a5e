/*
 * Action that clears the owning combo order's flag; unlike the text-clearing action it does not
 * refresh the owner.
 */
package feature.configure.panels.custom;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class ResetFlagAction extends ActionBase {

    ResetFlagAction(ComboOrder owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void execute(ActionEvent arg0) {
        ComboOrder.setFlag(owner, false);
    }

    final ComboOrder owner;
}
