/*
 * Handles action events from the entry chooser combo. It sets or clears the panel's current entry,
 * then either updates the entry for the selected profile or reapplies the panel's saved entry
 * state.
 */
package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class ComboChangeListener2 implements ActionListener {

    final AllocationToolPanel owner;

    ComboChangeListener2(AllocationToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Whether the chooser is enabled decides things first; when controlFlag() is zero, a
        // disabled chooser makes the event do nothing.
        boolean added = AllocationToolPanel.getEntryChooser(this.owner).isEnabled();
        if(AllocationToolPanel.controlFlag() == 0) {
            if(!added) {
                return;
            }
            // only an edited combo value counts as a new entry
            added = StringUtils.isEqual(event.getActionCommand(), "comboBoxEdited");
        }
        if (added) {
            // The selected item is cast to String, so the chooser's model must hold strings.
            AllocationToolPanel.setCurrentEntry(this.owner, (String) AllocationToolPanel.getEntryChooser(this.owner).getModel().getSelectedItem());
            if(AllocationToolPanel.controlFlag() != 0) {
                AllocationToolPanel.setCurrentEntry(this.owner, null);
            }
        } 
        else {
            AllocationToolPanel.setCurrentEntry(this.owner, null);
        }
        // When a profile chooser exists, the entry is updated for that profile and the method
        // returns early, skipping applyEntryState.
        if(AllocationToolPanel.controlFlag() == 0 && AllocationToolPanel.getProfileChooser(this.owner) != null) {
            final String name = (String) AllocationToolPanel.getEntryChooser(this.owner).getModel().getSelectedItem();
            AllocationToolPanel.updateEntry(this.owner, (String) AllocationToolPanel.getProfileChooser(this.owner).getSelectedItem(), name);
            return;
        }
        AllocationToolPanel.applyEntryState(this.owner, AllocationToolPanel.getEntryState(this.owner));
    }

}
