/*
 * Forwards every button action to AbstractGroupDialog.triggerAdd for the dialog it was built with;
 * the event itself is ignored.
 */
package feature.advisorsetup.groups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves the selected available accounts into the group. */
class AddActionListener implements ActionListener {

    final AbstractGroupDialog owner;

    AddActionListener(AbstractGroupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractGroupDialog.triggerAdd(owner);
    }
}
