/*
 * Wraps a popup list's mouse listener and routes a button release on an order-type row by what
 * lies under the pointer. An InfoPanel click on a mid-price type whose order is not yet
 * transmitted closes the popup and shows mid-price info. Other InfoPanel clicks go to the panel's
 * own handler, and algorithm types stop with no further action. The shared info label expands rows
 * that have details, and any other release fires an item-selected cascading event before
 * forwarding. All other mouse events pass straight to the wrapped listener.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import feature.midprice.MidPriceInfo;
import jclient.ComponentFinder;
import syvivio.OrderType;
import jtscomponent.cascadinglists.CascadingEvent;
import jtscomponent.cascadinglists.CascadingItems;
import jtscomponent.cascadinglists.CascadingList;
import jtscomponent.cascadinglists.CascadingSelection;

import veldaren.AlgoPopup;
import veldaren.InfoPanel;

class ItemMouseListener implements MouseListener {
	final MouseListener delegate;

	final AlgorithmComboPopup popup;
	
	ItemMouseListener( AlgorithmComboPopup paramHeadlineComboBox,
			MouseListener paramMouseListener) {
		this.popup = paramHeadlineComboBox;
		this.delegate = paramMouseListener;
	}

	@Override
	public void mouseReleased( MouseEvent paramMouseEvent) {
		boolean VERIFIED = Column.isVerified();
		
		// An index of -1, like a row that is not an OrderType, goes straight to the delegate
		// below.
		int clickedIdx = AlgorithmComboPopup.getClickList( this.popup)
				.locationToIndex( paramMouseEvent.getPoint() );

		// When Column.isVerified() is false, the release is dropped without reaching the delegate.
		if (!VERIFIED) {
			return;
		}

		boolean IS_INSTANCE;
		if (clickedIdx != -1) {
			Object e = this.popup.getListModel().getElementAt( clickedIdx);

			if (e instanceof OrderType) {
				OrderType mc = (OrderType)e;

				// The child of the item container under the pointer decides which branch below
				// handles the release.
				Component cc = ComponentFinder.componentAt( paramMouseEvent,
						AlgorithmComboPopup.getItemContainer( this.popup) );
				
				IS_INSTANCE = cc instanceof InfoPanel;
				if (IS_INSTANCE)
				{
					IS_INSTANCE = mc.isMidPrice();
					if (IS_INSTANCE)
					{
						IS_INSTANCE = AlgorithmComboPopup.getComboOf( this.popup)
								.getOrderContext().getOrder().isTransmitted();
						if (!IS_INSTANCE)
						{
							// This path returns without forwarding the release to the delegate.
							this.popup.setVisible( false);
							
							MidPriceInfo.show( AlgorithmComboPopup.getComboOf( this.popup),
									AlgorithmComboPopup.getComboOf( this.popup)
											.getOrderContext().getOrder() );
							return;
						}
						
						// Transmitted mid-price orders and non-mid-price types fall through with
						// the InfoPanel test recomputed, so their clicks reach the panel's
						// handler.
						IS_INSTANCE = cc instanceof InfoPanel;
					} else {
						IS_INSTANCE = cc instanceof InfoPanel;
					} 
				} 
				 
				if (IS_INSTANCE) {
					((InfoPanel)cc).getMouseHandler().handleClick( paramMouseEvent);
					return;
				}

				// Algorithm rows end here; the algorithm list is opened by hover in
				// CascadeMotionListener or by keys in PopupKeyListener.
				IS_INSTANCE = OrderType.isAlgo(mc);
				if (IS_INSTANCE) {
					return;
				}

				IS_INSTANCE = cc instanceof JLabel;
				// Only the shared AlgoPopup.INFO_LABEL counts here. For a type with details, the
				// combo expands that row and refreshes instead of selecting it or forwarding the
				// release.
				if (IS_INSTANCE && cc == AlgoPopup.INFO_LABEL) {
					IS_INSTANCE = OrderType.hasDetails(mc);
					if (IS_INSTANCE) {
						AlgorithmComboPopup.getComboOf( this.popup).setExpandedIndex( 
								clickedIdx);

						AlgorithmComboPopup.getComboOf( this.popup).refresh();
					} else
					{
						delegate.mouseReleased( paramMouseEvent);
					} 
					return;
				}

				// When models are present, they receive the selection first, carrying the wrapped
				// type and the clicked index; row 3, for example, produces a CascadingSelection
				// with index 3.
				if (AlgorithmComboPopup.getModelsOf( this.popup) != null)
				{
					AlgorithmComboPopup.getModelsOf( this.popup)
							.execute( new CascadingSelection( new CascadingEvent( CascadingList.EventTypeEnum.ITEM_SELECTED, 1), 
									CascadingItems.wrap( mc), clickedIdx));

				}

				delegate.mouseReleased( paramMouseEvent);
				return;
			} 

			delegate.mouseReleased( paramMouseEvent);
			return;
		} 
		delegate.mouseReleased( paramMouseEvent);
	}

	@Override
	public void mouseClicked( MouseEvent paramMouseEvent) {
		delegate.mouseClicked( paramMouseEvent);
	}

	@Override
	public void mouseExited( MouseEvent paramMouseEvent) {
		delegate.mouseExited( paramMouseEvent);
	}

	@Override
	public void mouseEntered( MouseEvent paramMouseEvent) {
		delegate.mouseEntered( paramMouseEvent);
	}

	@Override
	public void mousePressed( MouseEvent paramMouseEvent) {
		delegate.mousePressed( paramMouseEvent);
	}
}
