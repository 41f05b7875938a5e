package feature.spreadbuilder.ui;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Updates the spread builder's watermark whenever the builder's order model changes.
 */
class ContractGroup implements WintabEventListener {

	final SpreadBuilderWatermark watermark;

	ContractGroup( SpreadBuilderWatermark watermark ) {
		this.watermark = watermark;
	}

	@Override
	public void onEvent( WintabEvent event ) {
		watermark.updateWatermark();
	}
}
