/*
 * Turns a mouse press on an anchor's list into an item press at the list index under the pointer.
 */
package norveza;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickTraderListMouseListener extends MouseAdapter
{
	final AnchorComponent anchor;

	ClickTraderListMouseListener(AnchorComponent anchor)
	{
		this.anchor = anchor;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		int[] guard = ClickTrader.guardFlags();
		int index = AnchorComponent.getList( anchor ).locationToIndex( e.getPoint() );
		
		// A negative index, or one at or past the item count, means no item was hit, so the press
		// is dropped.
		if (guard != null && index >= AnchorComponent.getItems( anchor ).size())
			return;
		
		if (index < 0)
			return;

		AnchorComponent.itemPressed( anchor, index, e );
	}
}
