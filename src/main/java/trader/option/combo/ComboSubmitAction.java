/*
 * An action bound to a tag; performing it submits through the owning panel's option trader action
 * manager, ignoring the event.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ComboSubmitAction extends ActionBase {

    final OptionComboPanel owner;

    ComboSubmitAction(OptionComboPanel owner, Tag tag)
    {
        super(tag);

        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent evt)
    {
        OptionComboPanel.getOptionTraderActionManager(owner).submit();
    }

}
