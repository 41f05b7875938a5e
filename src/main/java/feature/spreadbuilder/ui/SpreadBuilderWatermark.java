/*
 * Styles a JWatermark for a SpreadBuilderView and shows or hides it from the view's order model.
 * The ContractGroup listener is attached to and detached from that model through registerListener
 * and unregisterListener, and each onHide detaches it.
 */
package feature.spreadbuilder.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;

import jclient.JWatermark;
import jclient.Order;

import veldaren.wintab.WintabEventListener;

import jutils.Ratio;

import trader.common.ui.WatermarkSupport;

/**
 * watermark on the spread builder view
 */
class SpreadBuilderWatermark extends WatermarkSupport {
	private final WintabEventListener windowListener = new ContractGroup( this );

	final SpreadBuilderView tab;


	/**
	 * The watermark sits left aligned in gray with 10 pixels of right padding, sized at a 0.4 by
	 * 0.4 ratio within the spread component's limiter.
	 */
	public SpreadBuilderWatermark( SpreadBuilderView tab, JWatermark w ) {
		super( w );
		this.tab = tab;

		w.setAlignmentX( Component.LEFT_ALIGNMENT );
		w.textColor( Color.GRAY );
		w.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 10 ) );
		w.sizeRatio( new Ratio( .4f, .4f ) );
		w.sizeLimiter( SpreadBuilderView.getSpreadComponentOf( tab ).getLimiter() );
	}

	/**
	 * update the watermark
	 */
	void updateWatermark() {
		// With the guard, an invalid order together with an empty selection hides the watermark
		// and anything else shows it; without the guard it is shown and then hidden, which also
		// detaches the listener.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( !Order.isValid( tab.getBuilder().getOrderModel().getOrder() )
					&& tab.getBuilder().getOrderModel().getSelection().isEmpty() ) {
				onHide();
				return;
			}

			onShow();
			return;
		}

		onShow();
		onHide();
	}

	/**
	 * register listener
	 */
	void registerListener() {
		tab.getBuilder().getOrderModel().addListener( windowListener );
	}

	/**
	 * unregister listener
	 */
	void unregisterListener() {
		tab.getBuilder().getOrderModel().removeListener( windowListener );
	}

	@Override
	public void onHide() {
		super.onHide();
		unregisterListener();
	}
}
