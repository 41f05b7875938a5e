/*
 * Action that collects every leg the combo context marks as selected, removes them, fires one
 * change notice and then pushes the context's resulting combo back into the owning panel.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Removes the selected legs from the combo being built. */
class ComboRemoveAction extends ActionBase {

    final OptionComboPanel owner;

    ComboRemoveAction(OptionComboPanel owner, Tag tag)
    {
        super(tag);

        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent evt)
    {
        ComboContext manager = OptionComboPanel.managerOf(owner);
        // The selected legs are copied to a separate list first and removed in a second loop, so
        // the context's leg list is never changed while it is being iterated.
        List<ComboLeg> selected = new ArrayList<>();
        for (ComboLeg leg : manager.getLegs()) {
            if (manager.isSelected(leg)) {
                selected.add(leg);
            }
        }
        for (ComboLeg leg : selected) {
            manager.removeLeg(leg);
        }
        manager.fireChanged();
        OptionComboPanel.updateComboOf(owner, manager.getCombo());
    }
}
