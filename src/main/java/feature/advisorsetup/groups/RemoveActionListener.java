package feature.advisorsetup.groups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves the selected group members back to the available accounts. */
class RemoveActionListener implements ActionListener {

    final AbstractGroupDialog owner;

    RemoveActionListener(AbstractGroupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractGroupDialog.triggerRemove(owner);
    }
}
