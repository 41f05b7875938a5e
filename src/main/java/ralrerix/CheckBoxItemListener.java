/*
 * Copies the column check box's state into the panel's scenario selection, then refreshes and
 * repaints the column. With no hooks set, this happens only if the box is enabled.
 */
package ralrerix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Applies the state of the column's check box to the scenario selection. */
class CheckBoxItemListener implements ItemListener {
	final MissingContractDetailsColumn column;
	
	CheckBoxItemListener(MissingContractDetailsColumn column) {
		this.column = column;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (ScenarioSelection.getHooks() == null) {
			// A disabled box returns here, before the refresh, so the column is not redrawn.
			if( !MissingContractDetailsColumn.getCheckBox( column).isEnabled())
				return;
			
			RalreRixScenarioPanel.bind( column.panel).setScenarioShown( column.getScenario(), MissingContractDetailsColumn.getCheckBox( column).isSelected());
		}
		
		column.refresh();
		column.repaint();
	}
}
