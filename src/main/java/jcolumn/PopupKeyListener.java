/*
 * Handles key presses in the algorithm combo popup and keeps the selected index, the painted
 * selection and the scroll position in step. When Column.isRelease() is false and a helper list is
 * visible, the helper takes all keys, and an unmodified left arrow hides it. Otherwise, right
 * arrow on an algorithm row loads algorithms for the order. Enter selects the row and either loads
 * algorithms or fires an item-selected cascading event, and up and down move the index within the
 * list bounds. Each path that does not return early applies the index, repaints and scrolls the
 * cell into view.
 */
package jcolumn;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import syvivio.OrderType;
import jtscomponent.cascadinglists.CascadingEvent;
import jtscomponent.cascadinglists.CascadingItems;
import jtscomponent.cascadinglists.CascadingList;
import jtscomponent.cascadinglists.CascadingSelection;

class PopupKeyListener implements KeyListener {
	final AlgorithmComboPopup popup;
	
	PopupKeyListener( AlgorithmComboPopup paramHeadlineComboBox) {
		this.popup = paramHeadlineComboBox;
	}

	@Override
	public void keyTyped( KeyEvent paramKeyEvent) {}

	@Override
	public void keyReleased( KeyEvent paramKeyEvent) {}

	@Override
	public void keyPressed( KeyEvent paramKeyEvent) {
		boolean RELEASE = Column.isRelease();
		boolean IS_HELPER;
		
		// while the helper list is shown, keys go to it; left arrow closes it
		if (!RELEASE && AlgorithmComboPopup.getHelper( this.popup) != null)
		{
			IS_HELPER = AlgorithmComboPopup.getHelper( this.popup).isVisible();
			if (IS_HELPER)
			{
				if (paramKeyEvent.getKeyCode() == 37 && paramKeyEvent.getModifiers() == 0)
				{
					AlgorithmComboPopup.getHelper( this.popup).setVisible( false);
					paramKeyEvent.consume();
					return;
				} 
				// dispatchEvent hands navigation to the helper list's own listeners, and returning
				// keeps the key from also moving this popup's selection.
				AlgorithmComboPopup.getHelper( this.popup).getList().dispatchEvent( paramKeyEvent);
				return;
			} 
		} 
		
		// The method works on a copy of the current index and writes it back only at the end, so
		// unhandled keys reapply the same index.
		int selectedIndex = AlgorithmComboPopup.getSelectedIndexOf( this.popup);
		
		if (RELEASE)
		{
			if (paramKeyEvent.getKeyCode() == 39)
			{
				selectedIndex = paramKeyEvent.getModifiers();
			}
		}
		else
		{
			switch (paramKeyEvent.getKeyCode() ) {
			case 39:
				// Only an unmodified right arrow (key code 39) acts, so key combinations with
				// modifiers pass through.
				IS_HELPER = paramKeyEvent.getModifiers() == 0;
				if (IS_HELPER)
				{
					IS_HELPER = OrderType.isAlgo(AlgorithmComboPopup.getSelectedItemOf( this.popup));
					if (IS_HELPER)
					{
						this.popup.loadAlgorithms( AlgorithmComboPopup.getComboOf( this.popup)
								.getOrderContext().getOrder() );
						paramKeyEvent.consume();
					} 
				} 
				break;
			case 10:
				IS_HELPER = paramKeyEvent.getModifiers() == 0;
				// The selectedIndex > -1 check keeps Enter from reading an element when no row is
				// selected.
				if (IS_HELPER && selectedIndex > -1)
				{
					AlgorithmComboPopup.getSelectionList( this.popup)
							.setSelectedIndex( selectedIndex );
				
					Object e = this.popup.getListModel().getElementAt( selectedIndex);
					if (e instanceof OrderType)
					{
						OrderType mc = (OrderType)e;
					
						IS_HELPER = OrderType.isAlgo(mc);
						if (IS_HELPER)
						{
							this.popup.loadAlgorithms( AlgorithmComboPopup.getComboOf( this.popup)
									.getOrderContext().getOrder() );
							paramKeyEvent.consume();
						} 
						else if (AlgorithmComboPopup.getModelsOf( this.popup) != null)
						{
							AlgorithmComboPopup.getModelsOf( this.popup)
									.execute( new CascadingSelection( new CascadingEvent( CascadingList.EventTypeEnum.ITEM_SELECTED, 1), 
											CascadingItems.wrap( mc), selectedIndex));
						}
					} 
				} 
				break;
			case 40:
				IS_HELPER = paramKeyEvent.getModifiers() == 0;
				if (IS_HELPER)
				{
					// Down (key code 40) stops at the last row: with 5 rows, index 3 becomes 4 and
					// index 4 stays 4.
					if (selectedIndex < AlgorithmComboPopup.getItemList( this.popup)
							.getModel().getSize() - 1)
					{
						selectedIndex++;
					}
				} 
				break;
			case 38:
				IS_HELPER = paramKeyEvent.getModifiers() == 0;
				if (IS_HELPER) {
					// Up (key code 38) stops at row 0, so index 0 stays 0.
					if (selectedIndex > 0)
					{
						selectedIndex--;
					}
				} 
				break;
			default:
				break;
			} 
		}
		
		this.popup.setSelectedIndex( selectedIndex);
		this.popup.repaint();
		
		// getCellBounds returns null for an index outside the list, such as -1, and scrolling is
		// then skipped.
		Rectangle rs = AlgorithmComboPopup.getCellList( this.popup)
				.getCellBounds( selectedIndex, selectedIndex);

		if (rs != null) {
			AlgorithmComboPopup.getScrollTarget( this.popup).scrollRectToVisible( rs);
		}
	}
}
