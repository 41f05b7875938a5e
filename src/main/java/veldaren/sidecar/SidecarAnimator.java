/*
 * Steps a window's opacity between fully transparent and opaque, with the direction set by the
 * fadingIn flag. Step count and delay come from a speed, which falls back to REGULAR when null. A
 * separate static helper moves a grey outline window between two rectangles on a Swing timer and
 * disposes it at the end.
 */
package veldaren.sidecar;

import java.awt.Window;

import jutils.thread.TimedAnimation;
import trader.common.ComponentUtils;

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

	/**
	 * Moves an outline over the owner from one screen rectangle to another in the given number of
	 * steps, the delay (ms) apart, then removes it.
	 */
	public static void animate(Window owner, java.awt.Rectangle from, java.awt.Rectangle to, int steps, int delay) {
		javax.swing.JWindow outline = new javax.swing.JWindow(owner);
		outline.getRootPane().setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY, 2));
		outline.setBounds(from);
		outline.setVisible(true);
		// A one-element array lets the timer lambda change the step counter.
		int[] step = {0};
		javax.swing.Timer timer = new javax.swing.Timer(delay, null);
		timer.addActionListener(e -> {
			// Progress is step/steps capped at 1, and steps below 1 count as 1, so steps 0
			// finishes on the first tick; with steps 4 the ticks give 0.25, 0.5, 0.75, 1.0.
			double p = Math.min(1.0, ++step[0] / (double) Math.max(1, steps));
			outline.setBounds((int) (from.x + (to.x - from.x) * p), (int) (from.y + (to.y - from.y) * p),
					(int) (from.width + (to.width - from.width) * p), (int) (from.height + (to.height - from.height) * p));
			if (p >= 1.0) {
				timer.stop();
				outline.dispose();
			}
		});
		timer.start();
	}

	@Override
	protected void step(double progress) {
		if (!fadingIn) {
			// A fade out mirrors progress so opacity runs from 1 down to 0: 0.3 becomes 0.7.
			progress = 1.0 - progress;
		}
		ComponentUtils.setOpacity(getTarget(), (float) progress);
	}

	@Override
	protected void onStart() {
		ComponentUtils.setOpacity(getTarget(), fadingIn ? 0.0f : 1.0f);
	}
}
