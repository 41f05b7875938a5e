package allocation.profiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Add action: the presenter adds an entry to the list. */
class AddButtonListener implements ActionListener {
    final ProfilePanel panel;

    AddButtonListener(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProfilePanel.presenterOf(panel).addItem(ProfilePanel.listOf(panel));
    }
}
