/*
 * Wraps a popup list's mouse-motion listener so that hovering over rows moves the popup selection
 * and manages a secondary helper list. When the hovered row changes and it holds an algorithm
 * type, algorithms for the current order are loaded unless the helper is already visible.
 * Otherwise a visible helper is hidden when the combo's selected type has no details. The wrapped
 * listener receives every move and drag event after this handling.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import jclient.Order;
import syvivio.OrderType;

class CascadeMotionListener implements MouseMotionListener {
	
	final AlgorithmComboPopup popup;
	
	final MouseMotionListener delegate;

	CascadeMotionListener( AlgorithmComboPopup paramHeadlineComboBox,
			MouseMotionListener paramMouseMotionListener) {
		this.popup = paramHeadlineComboBox;
		this.delegate = paramMouseMotionListener;
	}

	@Override
	public void mouseMoved( MouseEvent paramMouseEvent) {
		// locationToIndex maps the pointer to a row, so further moves within the same row skip all
		// of the selection and helper logic.
		int i = AlgorithmComboPopup.getListOfPopup( this.popup)
				.locationToIndex( paramMouseEvent.getPoint() );

		if (i != AlgorithmComboPopup.getSelectedIndexOf( this.popup))
		{
			this.popup.setSelectedIndex( i);
			this.popup.repaint();
			
			boolean IS_ALGO = OrderType.isAlgo( AlgorithmComboPopup.getSelectedItemOf( this.popup));
			if (IS_ALGO)
			{
				boolean IS_SHOWN = AlgorithmComboPopup.getHelper( this.popup) != null
						&& AlgorithmComboPopup.getHelper( this.popup).isVisible();
				 
				// open the algorithm list unless it is already showing
				if (!IS_SHOWN)
				{
					Order c1 = AlgorithmComboPopup.getComboOf( this.popup)
							.getOrderContext().getOrder();
					this.popup.loadAlgorithms( c1);
					// The delegate still sees the event before the early return, so no move is
					// lost to the wrapped listener.
					delegate.mouseMoved( paramMouseEvent);
					return;
				} 
			}

			if (AlgorithmComboPopup.getHelper( this.popup) != null)
			{
				if (AlgorithmComboPopup.getHelper( this.popup).isVisible())
				{
					// The details check reads the combo's selected item, not the row that was just
					// hovered.
					boolean HAS_DETAILS = OrderType.hasDetails((OrderType)AlgorithmComboPopup.getComboOf( this.popup)
							.getSelectedItem());
					if (!HAS_DETAILS)
					{
						AlgorithmComboPopup.getHelper( this.popup).setVisible( false);
					}
				} 
			} 
		} 
		 
		delegate.mouseMoved( paramMouseEvent);
	}

	@Override
	public void mouseDragged( MouseEvent paramMouseEvent) {
		delegate.mouseDragged( paramMouseEvent);
	}
}
