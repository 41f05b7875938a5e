/*
 * Flashes a slide animation between two colors over 6 steps 25 apart, handing each color to the
 * owning SidecarSlideAnimation, and asks the owner to finish closing when done.
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.Window;

import jutils.StringUtils;
import jutils.thread.TimedAnimation;

class SidecarColorFadeAnimation extends TimedAnimation<Window> {
	final SidecarSlideAnimation owner;

	private final Color	startColor;
	private final Color	endColor;

	private Color	currentColor;

	SidecarColorFadeAnimation(SidecarSlideAnimation owner, Window obj, Color startColor, Color endColor) {
		super(obj, 6, 25);
		this.owner = owner;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	@Override
	protected void step(double progress) {
		updateColor();
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateColor();
	}

	private void updateColor() {
		Color color;
		StringUtils[] guards = SidecarDialog.getGuard();
		// While getGuard is non-null the color toggles on each call: the start color becomes the
		// end color, and anything else, including the initial null, becomes the start color.
		if (guards != null && currentColor == startColor) {
			color = endColor;
		} else {
			color = startColor;
		}
		currentColor = color;
		owner.setSidecarColor(currentColor);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		owner.finishClose();
	}
}
