package feature.livetv;

import feature.livetv.data.AspectMode;
import feature.livetv.data.VideoLayout;

/**
 * Builds the layout of the video for the space the players offer.
 */
public final class LayoutFactory {

	private LayoutFactory() {
	}

	/**
	 * The largest video of the aspect mode that fits into width by height; the original mode takes
	 * the space as it is.
	 */
	public static VideoLayout create(AspectMode aspectMode, int width, int height) {
		int w = Math.max(0, width);
		int h = Math.max(0, height);
		if (aspectMode != null && aspectMode.hasRatio() && w > 0 && h > 0) {
			int fitHeight = (int) ((long) w * aspectMode.getHeightRatio() / aspectMode.getWidthRatio());
			if (fitHeight <= h) {
				h = fitHeight;
			} else {
				w = (int) ((long) h * aspectMode.getWidthRatio() / aspectMode.getHeightRatio());
			}
		}
		return new VideoLayout(aspectMode, w, h);
	}
}
