package trader.common.ui;

import jclient.JWatermark;

/**
 * Shows and hides a watermark over a view; subclasses decide when, from the state of their view.
 */
public class WatermarkSupport {

	private final JWatermark watermark;
	private boolean shown;

	public WatermarkSupport( JWatermark watermark ) {
		this.watermark = watermark;
	}

	public JWatermark getWatermark() {
		return watermark;
	}

	public boolean isShown() {
		return shown;
	}

	/** Puts the watermark over the view. */
	public void onShow() {
		shown = true;
		watermark.restore();
	}

	/** Takes the watermark away. */
	public void onHide() {
		shown = false;
		watermark.remove();
	}

	/** Paints the watermark again after the view changed; a hidden one stays hidden. */
	public void refresh() {
		if ( shown ) {
			watermark.revalidate();
			watermark.repaint();
		}
	}
}
