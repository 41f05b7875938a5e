/*
 * Takes the comma-separated account list for a named profile and refills the entry chooser with
 * its valid accounts. It keeps the current entry, or else picks the first account, then selects
 * it, refills the configuration and updates the panel. The entry chooser stays disabled while this
 * runs and is re-enabled only once an entry has been chosen. The profile chooser is re-enabled in
 * every case.
 */
package jfa.allocations.tool.win;

import java.util.ArrayList;
import java.util.List;

import jalrotor.models.Callback;

import advisor.CommaSeparatedParams;

import jfix.AccountAdditionInfo;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

class SelectionCallback implements Callback<CommaSeparatedParams> {

    final AllocationToolPanel owner;
    final String name;

    SelectionCallback(AllocationToolPanel owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void execute(CommaSeparatedParams args) {
        if(AllocationToolPanel.controlFlag() == 0) {        
	        // A null reply only re-enables both choosers and leaves their items as they were.
	        if(args == null) {
	        	AllocationToolPanel.getEntryChooser(this.owner).setEnabled(true);
	            AllocationToolPanel.getProfileChooser(this.owner).setEnabled(true);
	        } else {
	            final String name = this.name;
	            // The Swing components are changed on the event dispatch thread.
	            StringUtils.runOnEdt((Runnable) () -> applySelection(args, name));
	        }
        } 
    }

    private void applySelection(CommaSeparatedParams args, String name) {
        AllocationToolPanel.getEntryChooser(this.owner).setEnabled(false);
        final List<String> accounts = new ArrayList<>(1);
        for(final String s : args.splitItems()) {
            // Items that fail isValidAccount are dropped from the chooser.
            if(!AccountAdditionInfo.isValidAccount(s))
                continue;
            accounts.add(s);
        }
        AllocationToolPanel.getEntryChooser(this.owner).setItems(accounts);
        // keep the current entry, otherwise fall back to the first valid account
        final String profile;
        // The current entry wins over the reply; for example, with current entry "X" and reply
        // "A,B", "X" is appended to A and B and then selected.
        if(!StringUtils.isEmpty(AllocationToolPanel.getCurrentEntry(this.owner))) {
            profile = AllocationToolPanel.getCurrentEntry(this.owner);
        } else {
            profile = CollectionUtils2.isEmpty(accounts) ? null : accounts.get(0);
        }
        // With no current entry and no valid accounts, the entry chooser stays disabled and only
        // the profile chooser is re-enabled.
        if(!StringUtils.isEmpty(profile)) {
            final boolean isOld = AllocationToolPanel.getEntryChooser(this.owner).containsItem(profile);
            if(!isOld) {
                AllocationToolPanel.getEntryChooser(this.owner).addItem(profile);	
            }
            AllocationToolPanel.getEntryChooser(this.owner).setSelectedItem(profile);
            // The configuration is filled in before updateEntry is given the profile name and the
            // chosen entry.
            AllocationToolPanel.fillInConfiguration(this.owner, true);
            AllocationToolPanel.updateEntry(this.owner, name, profile);
            AllocationToolPanel.getEntryChooser(this.owner).setEnabled(true);
        }
        AllocationToolPanel.getProfileChooser(this.owner).setEnabled(true);	
    }

}
