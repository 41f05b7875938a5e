/*
 * Handles the edit action by having the panel's presenter edit the entry selected in the panel's
 * list.
 */
package allocation.profiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Edit action: the presenter edits the selected entry. */
class AccountSpecs implements ActionListener {
    final ProfilePanel panel;

    AccountSpecs(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Presenter and list are read from the panel at each action, not kept here.
        ProfilePanel.presenterOf(panel).editItem(ProfilePanel.listOf(panel));
    }
}
