/*
 * Handles the delete button: the presenter deletes the selected entry, listeners are told the
 * deleted entry's name, and once the list is empty its selection is cleared.
 */
package allocation.profiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

import jutils.StringUtils;

class SelectionClearListener implements ActionListener {
    final ProfilePanel panel;

    SelectionClearListener(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StringUtils[] flags = AllocationProfile.getFlags();
        // Read before deleteItem runs so its name can still be reported after the entry is gone.
        Object item = ProfilePanel.listOf(panel).getSelectedValue();
        ProfilePanel target = this.panel;
        if (flags == null) {
            ProfilePanel.presenterOf(target).deleteItem(ProfilePanel.listOf(this.panel));
            // With nothing selected there is no name to report and no listener is called.
            if (item != null) {
                ProfilePanel.notifyListenersOf(this.panel, item.toString());
            }

            target = this.panel;
        }

        JList list = ProfilePanel.listOf(target);
        if (flags == null) {
            // A list that still has entries keeps the selection the presenter left; only an
            // emptied list has its selection cleared.
            if (list.getModel().getSize() != 0) {
                return;
            }

            list = ProfilePanel.listOf(this.panel);
        }

        list.clearSelection();
    }
}
