/*
 * Action that flips the combo context between editable and non-editable, lets the context handle
 * the switch, then shows the context's current combo in the owning panel.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Switches the combo between viewing and editing its legs. */
class DatePanel extends ActionBase {

    final OptionComboPanel owner;

    DatePanel(OptionComboPanel owner, Tag tag)
    {
        super(tag);

        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent evt)
    {
        ComboContext manager = OptionComboPanel.managerOf(owner);
        manager.setEditable(!manager.isEditable());
        manager.handleAction();
        OptionComboPanel.updateComboOf(owner, manager.getCombo());
    }
}
