/*
 * Action that sets the owning combo order's flag to true, with no refresh; ResetFlagAction is its
 * counterpart.
 */
package feature.configure.panels.custom;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class SetFlagAction extends ActionBase {

    SetFlagAction(ComboOrder owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void execute(ActionEvent e) {
        ComboOrder.setFlag(owner, true);
    }

    final ComboOrder owner;
}
