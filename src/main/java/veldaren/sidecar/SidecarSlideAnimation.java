package veldaren.sidecar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import feature.selector.menu.ConfirmListener;
import veldaren.attention.AttentionPopup;
import jutils.StringUtils;

/**
 * Popup that moves its bounds toward a target and can flash between two colors before it closes.
 */
public class SidecarSlideAnimation extends AttentionPopup {

	private boolean		visible				= true;
	private final boolean	colorFading;

	private final SidecarColorFadeAnimation	colorAnimation;

	public SidecarSlideAnimation(Window owner, Component anchor,
	                          Rectangle dismissRegion,
	                          ConfirmListener listener) {
		this(owner, anchor, dismissRegion, listener, true);
	}

	public SidecarSlideAnimation(Window owner, Component anchor,
	                          Rectangle dismissRegion,
	                          ConfirmListener listener,
	                          boolean fadeToWhite) {
		super(owner, anchor, dismissRegion, listener);
		colorFading = fadeToWhite;
		// The color animation exists only when fading is on. Otherwise it is null, which is why
		// accept checks colorFading first.
		colorAnimation = colorFading ? new SidecarColorFadeAnimation(this,owner, Color.WHITE, Color.BLACK) : null;
	}

	public SidecarSlideAnimation(Window owner, Component anchor,
	                          Rectangle dismissRegion,
	                          ConfirmListener listener,
	                          boolean fadeToWhite, int stepCount, int stepDelay) {
		super(owner, anchor, dismissRegion, listener, false, stepCount, stepDelay);
		colorFading = fadeToWhite;
		colorAnimation = colorFading ? new SidecarColorFadeAnimation(this,owner, Color.WHITE, Color.BLACK) : null;
	}

	@Override
	protected void accept() {
		StringUtils[] guards = SidecarDialog.getGuard();
		if (guards != null) {
			// The first accept starts the color flash and returns. finishClose then runs when the
			// flash finishes.
			if (colorFading && colorAnimation.isIdle()) {
				colorAnimation.start();
				return;
			}
			if (visible) {
				destroy();
				getListener().onOK();
				return;
			}
			this.setSidecarVisible(false);
		}
		getListener().onOK();
	}

	/** Interpolates the bounds between the start bounds and the target bounds. */
	@Override
	protected void step(double p) {
		Rectangle from = getBounds();
		Rectangle to = getTargetBounds();
		// The casts truncate toward zero. For example, from.x 10, to.x 110 and p 0.25 give 35.
		int x = (int) (from.x * (1 - p) + to.x * p);
		int y = (int) (from.y * (1 - p) + to.y * p);

		int width = (int) (from.width * (1 - p) + to.width * p);
		int height = (int) (from.height * (1 - p) + to.height * p);
		setSidecarBounds(new Rectangle(x, y, width, height));
	}

	/**
	 * Get the bounds for the target. Default implementation returns the on-screen bounds of
	 * the anchor component.
	 */
	protected Rectangle getTargetBounds() {
		// The anchor must be showing on screen, or getLocationOnScreen throws
		// IllegalComponentStateException.
		return new Rectangle(getAnchor().getLocationOnScreen(),getAnchor().getSize());
	}

	/**
	 * Create a new animation dialog, and show it.
	 *
	 * @param owner the owner for this animation dialog
	 * @param anchor the component whose on-screen bounds the animation ends at
	 * @param target the bounds passed on to the animation
	 */
	public static void showAnimated(Window owner, Component anchor, Rectangle target) {
		StringUtils[] guards = SidecarDialog.getGuard();
		// Nothing is shown while the anchor is hidden. The target is passed as the dismiss region.
		if (guards != null && anchor.isVisible()) {
			Rectangle rect = target;
			SidecarSlideAnimation d = new SidecarSlideAnimation(owner, anchor, rect, ConfirmListener.NO_OP_LISTENER, false);
			d.start();
		}
	}

	/**
	 * Slides a shadow from the bounds (in screen coordinates) to the frame, drawing the eye to a
	 * window that was just brought up; nothing is shown for a hidden frame.
	 */
	public static void slide(Window owner, Component frame, Rectangle bounds) {
		if (owner == null || frame == null || bounds == null || !frame.isShowing()) {
			return;
		}
		SidecarSlideAnimation d = new SidecarSlideAnimation(owner, frame, bounds, ConfirmListener.NO_OP_LISTENER, false);
		d.play();
	}

	/**
	 * Shows the sidecar window in the style, sliding a shadow from the bounds (in screen
	 * coordinates, e.g. those of the window it is attached to) to the sidecar.
	 */
	public static void show(Window sidecar, veldaren.plaf.SidecarStyle style, Rectangle from) {
		if (sidecar == null) {
			return;
		}
		if (style != null) {
			style.applyTo(sidecar);
		}
		sidecar.setVisible(true);
		Window owner = sidecar.getOwner() != null ? sidecar.getOwner() : sidecar;
		slide(owner, sidecar, from);
	}

	@Override
	public void destroy() {
		StringUtils[] guards = SidecarDialog.getGuard();
		if (guards != null) {
			// With a non-null guard, repeated destroy calls do nothing after the first.
			if (isDestroyed()) {
				return;
			}
			super.destroy();
		}
		if (colorAnimation != null) {
			colorAnimation.cancel();
		}
	}

	/**
	 * Called when the color flash finishes. The listener's onOK runs once on each path.
	 */
	void finishClose() {
		StringUtils[] guards = SidecarDialog.getGuard();
		if (guards != null) {
			if (visible) {
				destroy();
				getListener().onOK();
				return;
			}
			this.setSidecarVisible(false);
		}
		getListener().onOK();
	}
}
