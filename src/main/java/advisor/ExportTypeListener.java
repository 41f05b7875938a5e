/*
 * Reacts to selection changes in the panel's file-type combo. Only while that combo has focus, it
 * fills the panel's result field with the input field's normalized text, converted by the selected
 * file type's updateType. Selection changes made while the combo is not focused leave the field as
 * it is.
 */
package advisor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jutils.StringUtils;

class ExportTypeListener implements ItemListener {

    final FileTypeComboBox owner;
    final GroupsProfilesPanel dialog;

    ExportTypeListener(GroupsProfilesPanel gp, FileTypeComboBox ftcb) {
        this.dialog = gp;
        this.owner = ftcb;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (!GroupsProfilesPanel.fileTypeComboOf(dialog).hasFocus()) {
            return;
        }

        FAGroupsAndProfilesFileType gpft = (FAGroupsAndProfilesFileType) GroupsProfilesPanel.fileTypeComboOf(dialog).getSelectedItem();

        GroupsProfilesPanel.resultFieldOf(dialog).setText(gpft.updateType(StringUtils.normalize(GroupsProfilesPanel.inputFieldOf(dialog).getText())));
    }
}
