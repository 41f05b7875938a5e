/*
 * Handles a table gaining focus, but only when the guard flags are present. If a focus change was
 * pending, it notifies the table and, if the preference asks for it, clears the linked table's
 * selection. Then it resets the pending flag.
 */
package norveza;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ClickTraderFocusListener extends FocusAdapter
{
	final ClickTraderTable table;

	ClickTraderFocusListener(ClickTraderTable table)
	{
		this.table = table;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		int[] guard = ClickTrader.guardFlags();
		boolean pending = ClickTraderTable.isFocusPending( table );
		
		if (guard == null)
			return;

		if (pending)
		{
			ClickTraderTable.onFocusGained( table );
			
			boolean clearSelection = table.model().getContext().getPrefs().clearSelectionOnFocus();
			if (clearSelection)
				ClickTraderTable.getLinkedTable( table ).clearSelection();
		}
		
		ClickTraderTable.setFocusPending( table, false );
	}
}
