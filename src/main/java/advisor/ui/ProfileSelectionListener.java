/*
 * Reacts to the DropdownAllocationPanel's profile combo. If the selected item equals
 * ComboItems.EDIT_ITEM, the panel refreshes first. A callback then runs with LOCAL persistence:
 * interactively, a null getModel1 stops it and otherwise getModel2's callback runs; batch mode
 * runs getModel1's callback.
 */
package advisor.ui;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jalrotor.models.Callback;

import jutils.StringUtils;

import trader.order.entry.ComboItems;

class ProfileSelectionListener implements ActionListener {
	
	final DropdownAllocationPanel owner;

	ProfileSelectionListener( DropdownAllocationPanel 
			owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean interactive = AdvisorWindowFactory.isInteractive();
		// The selection is cast to String, so the combo must hold String items or this throws
		// ClassCastException.
		String selection = (String) DropdownAllocationPanel.getCombo(owner).getSelectedItem();

		if (StringUtils.areEqual( selection, ComboItems.EDIT_ITEM)) {
			DropdownAllocationPanel.invokeRefresh(owner);				
		}
		
		Callback callback = DropdownAllocationPanel.getModel1(owner);
		
		if (interactive) {
			if (callback == null) {
				return;
			}
			callback = DropdownAllocationPanel.getModel2( owner);
		}
		
		callback.execute( AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL);
	}
}
