package allocation.profiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Copy action: the presenter copies the list's entries to the clipboard. */
class AccessMarkerB implements ActionListener {
    final ProfilePanel panel;

    AccessMarkerB(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (ProfilePanel.presenterOf(panel) != null) {
            ProfilePanel.presenterOf(panel).runExport();
        }
    }
}
