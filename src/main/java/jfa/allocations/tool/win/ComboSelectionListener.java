/*
 * Reacts to selection changes in the owner's combo box. A regular item's text becomes the owner's
 * current selection, while a header item is rejected by clearing both the combo and the owner's
 * row selection.
 */
package jfa.allocations.tool.win;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

import veldaren.HeaderItem;

class ComboSelectionListener implements ItemListener
{
	final AllocationToolPanel owner;
	
	private ComboSelectionListener (final AllocationToolPanel owner)
	{
		this.owner = owner;
	}
	
	@Override public void itemStateChanged (final ItemEvent e)
	{
		final Object item = AllocationToolPanel.getComboBox (owner).getSelectedItem ();
		if (item instanceof HeaderItem)
		{
			// header items do not stay selected; the selection is cleared after this event
			SwingUtilities.invokeLater (this::clearSelection);
			return;
		}
		AllocationToolPanel.setCurrentSelection (owner, item == null ? null : item.toString ());
	}
	
	private void clearSelection ()
	{
		AllocationToolPanel.getComboBox (owner).setSelectedItem (null);
		AllocationToolPanel.setSelection (owner, AllocationToolPanel.getSelectedRowOf (owner), null);
	}
}
