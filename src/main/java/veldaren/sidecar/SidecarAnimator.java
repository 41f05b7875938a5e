package veldaren.sidecar;

import java.awt.Window;

import jutils.thread.TimedAnimation;
import trader.common.ComponentUtils;

/**
 * Fades a window's opacity. A null speed falls back to REGULAR steps and delay.
 */
public class SidecarAnimator extends TimedAnimation<Window> {
	private boolean	fadingIn;

	/**
	 * @param fadingIn whether the window fades in
	 */
	public void setFadingIn(boolean fadingIn) {
		this.fadingIn = fadingIn;
	}

	/**
	 * @return whether the window fades in
	 */
	public boolean isFadingIn() {
		return fadingIn;
	}

	public SidecarAnimator(Window obj, WindowFadeAnimation$WindowFadeAnimationSpeed speed) {
		super(obj, speed == null ? WindowFadeAnimation$WindowFadeAnimationSpeed.REGULAR.steps() : speed.steps(),
		                speed == null ? WindowFadeAnimation$WindowFadeAnimationSpeed.REGULAR.delay() : speed.delay());
		setAutoReset(true);
	}

	public SidecarAnimator(Window obj) {
		this(obj, WindowFadeAnimation$WindowFadeAnimationSpeed.REGULAR);
	}

	@Override
	protected void step(double progress) {
		// Fading out runs progress backwards, from 1 to 0.
		if (!fadingIn) {
			progress = 1.0 - progress;
		}
		ComponentUtils.setOpacity(getTarget(), (float) progress);
	}

	@Override
	protected void onStart() {
		// The starting opacity is set before the first step, so the window never shows at its old
		// opacity.
		ComponentUtils.setOpacity(getTarget(), fadingIn ? 0.0f : 1.0f);
	}
}
