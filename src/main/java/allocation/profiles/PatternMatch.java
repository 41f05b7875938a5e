package allocation.profiles;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Follows the selection of the profile list: edit and delete are enabled only while an entry is
 * selected, and a settled selection change is passed to the panel.
 */
class PatternMatch implements ListSelectionListener {
    final ProfilePanel panel;

    PatternMatch(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        boolean selected = ProfilePanel.listOf(panel).getSelectedIndex() >= 0;
        ProfilePanel.editButtonOf(panel).setEnabled(selected);
        ProfilePanel.deleteButtonOf(panel).setEnabled(selected);
        if (e.getValueIsAdjusting() || ProfilePanel.presenterOf(panel) == null) {
            return;
        }
        ProfilePanel.runSelectionChange(panel);
    }
}
