/*
 * Receives what-if order preview results for the spread builder reached through an
 * OrderSubmitCallback. An accepted preview is handed to the event thread. There the margin impact
 * is shown on the callback's owner, the margin type is reapplied from its combo, and
 * MARGIN_IMPACT_LOADED is fired on the builder. Rejections and errors are logged and shown as
 * preview errors on the same owner.
 */
package feature.spreadbuilder.ui;

import feature.spreadbuilder.OptionSpreadEvent;
import feature.spreadbuilder.OptionSpreadEvent$Type;
import feature.spreadbuilder.SpreadBuilder;

import jclient.Order;

import talrenex.FixMessage;

import jfix.OrderPreview;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.PreviewListener;

class WhatIfOrderListener extends PreviewListener {

	final OrderSubmitCallback callback;

	WhatIfOrderListener( OrderSubmitCallback callback ) {
		super();
		this.callback = callback;
	}

	@Override
	public void onPreviewAccepted( Order order, OrderPreview preview ) {
		// The builder is read from the callback before the hand-off to the event thread.
		SpreadBuilder spreadBuilder = callback.spreadBuilder;

		StringUtils.runOnEdt( (Runnable) () -> showMarginImpact( preview, spreadBuilder ) );
	}

	@Override
	public void onPreviewRejected( Order order, FixMessage rejectMessage ) {
		SpreadBuilderComponent.getLogger().info( "WHATIF order is rejected: "
				+ rejectMessage.getRejectReason() );

		SpreadBuilderSelectionModel.showPreviewError( callback.owner, order, rejectMessage.getRejectReason().toString() );
	}

	@Override
	public void onPreviewError( Order order, OrderPreview preview, String message ) {
		SpreadBuilderComponent.getLogger().info( "WHATIF order error: " + message );

		SpreadBuilderSelectionModel.showPreviewError( callback.owner, order, message );
	}

	/**
	 * show margin impact preview
	 */
	private void showMarginImpact( OrderPreview preview, SpreadBuilder spreadBuilder ) {

		// The margin is reset first; a disposed owner then ends the method before any text is
		// shown or the event is fired.
		SpreadBuilderSelectionModel.resetMargin( callback.owner );
		if ( SpreadBuilderSelectionModel.isDisposed( callback.owner ) )
			return;

		double marginImpact = preview.getMarginImpact();

		final String marginToDisplay;

		// With the guard, a valid impact is formatted with the session account's currency code
		// appended, and an invalid one shows the not-available text; without it, the empty value
		// is used. Either text also goes to updateMargin.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( StringUtils.isValid( marginImpact ) ) {
				marginToDisplay = StringUtils.format( marginImpact ) + " " +
						SpreadBuilderComponent.getSession().getAccount().getCurrencyCode();
				if ( SpreadBuilderSidecar.getGuard() != null )
					SpreadBuilderSelectionModel.setMarginText( callback.owner, marginToDisplay );
			} else {
				marginToDisplay = Tags.NOT_AVAILABLE.getText();
				SpreadBuilderSelectionModel.setMarginText( callback.owner, marginToDisplay );
			}
		} else {
			marginToDisplay = StringUtils.EMPTY_VALUE;
			SpreadBuilderSelectionModel.setMarginText( callback.owner, marginToDisplay );
		}

		callback.owner.updateMargin( marginToDisplay );
		// The selected margin combo item is cast to Tag; on the guarded path the type is reapplied
		// only while the selector is enabled.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( SpreadBuilderSelectionModel.isSelectorEnabled( callback.owner ) )
				SpreadBuilderSelectionModel.applyMarginType( callback.owner,
						((Tag) SpreadBuilderSelectionModel.getMarginCombo( callback.owner ).getSelectedItem()).getText() );
		} else {
			SpreadBuilderSelectionModel.applyMarginType( callback.owner,
					((Tag) SpreadBuilderSelectionModel.getMarginCombo( callback.owner ).getSelectedItem()).getText() );
		}

		// submit event 
		spreadBuilder.fireEvent( this, OptionSpreadEvent$Type.MARGIN_IMPACT_LOADED );
	}
}
