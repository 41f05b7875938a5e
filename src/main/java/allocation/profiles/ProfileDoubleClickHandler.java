/*
 * Catches mouse clicks on the profile list and passes a left double click to the panel's
 * presenter, which is given the list itself so it can read the selected entry.
 */
package allocation.profiles;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** A double click on an entry of the profile list edits it. */
class ProfileDoubleClickHandler extends MouseAdapter {
    final ProfilePanel panel;

    ProfileDoubleClickHandler(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Single, triple and non-left clicks fall through, so only an exact left double click
        // edits.
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (ProfilePanel.listOf(panel).getSelectedIndex() < 0 || ProfilePanel.presenterOf(panel) == null) {
            return;
        }
        ProfilePanel.presenterOf(panel).editItem(ProfilePanel.listOf(panel));
    }
}
