package veldaren.plaf;

import java.awt.Rectangle;
import java.awt.Window;

import jutils.thread.Animator;

/**
 * Moves and resizes a window from one set of bounds to another in a short eased animation,
 * ending exactly on the target bounds.
 */
public final class BoundsAnimator extends Animator<Window> {

	private static final int STEPS = 12;
	private static final int INTERVAL_MS = 15;

	private final Rectangle from;
	private final Rectangle to;

	private BoundsAnimator(Window window, Rectangle from, Rectangle to) {
		super(window, STEPS, INTERVAL_MS);
		this.from = new Rectangle(from);
		this.to = new Rectangle(to);
	}

	/** Animates the window from the first bounds to the second; null bounds set the target at once. */
	public static void animate(Rectangle from, Rectangle to, Window window) {
		if (window == null || to == null) {
			return;
		}
		if (from == null || from.equals(to)) {
			window.setBounds(to);
			return;
		}
		new BoundsAnimator(window, from, to).play();
	}

	@Override
	protected void step(double progress) {
		// ease out: fast at first, slowing down towards the target
		double t = 1 - Math.pow(1 - progress, 3);
		getWindow().setBounds(
				lerp(from.x, to.x, t),
				lerp(from.y, to.y, t),
				lerp(from.width, to.width, t),
				lerp(from.height, to.height, t));
	}

	@Override
	protected void onEnd() {
		getWindow().setBounds(to);
	}

	private static int lerp(int a, int b, double t) {
		return (int) Math.round(a + (b - a) * t);
	}
}
