/*
 * Flips the list's check box when the mouse is pressed. With no hooks set, presses that are popup
 * triggers and presses on a disabled box are ignored. Changing the selection fires the box's item
 * listeners.
 */
package ralrerix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/** Toggles the check box when the item is pressed. */
class ToggleMouseAdapter extends MouseAdapter {
	final ItemList list;
	ToggleMouseAdapter( ItemList list) {
		this.list = list;
	}

	@Override public void mousePressed( MouseEvent e)     {
		if (ScenarioSelection.getHooks() == null) {
			if( e.isPopupTrigger() )
				return;
		}

		JCheckBox check = list.getCheckBox();
		if (ScenarioSelection.getHooks() == null) {
			if( !check.isEnabled() )
				return;
		}

		check.setSelected( !check.isSelected() );
	}
}
