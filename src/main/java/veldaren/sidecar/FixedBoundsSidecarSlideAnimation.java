package veldaren.sidecar;

import java.awt.Rectangle;
import java.awt.Window;

import feature.selector.menu.ConfirmListener;

/**
 * Slide animation that ends at fixed bounds rather than at an anchor. The anchor is null, so the
 * getTargetBounds override is required and color fading is off.
 */
public class FixedBoundsSidecarSlideAnimation extends SidecarSlideAnimation  {

	/** the fixed ending bounds */
	private final Rectangle endBounds = new Rectangle();

	public FixedBoundsSidecarSlideAnimation(Window owner, Rectangle targetBounds,
	                                        Rectangle dismissRegion,
	                                        ConfirmListener listener) {
		super(owner,null, dismissRegion, listener,false);
		// The values are copied, so later changes to the caller's rectangle do not move the end
		// point.
		endBounds.setBounds(targetBounds);
	}

	public FixedBoundsSidecarSlideAnimation(Window owner, Rectangle targetBounds,
	                                        Rectangle dismissRegion,
	                                        ConfirmListener listener, int stepCount, int stepDelay) {
		super(owner,null, dismissRegion, listener,false,stepCount,stepDelay);
		endBounds.setBounds(targetBounds);
	}

	@Override
	protected Rectangle getTargetBounds() {
		// Returns the internal instance, so a caller that mutates it changes the target.
		return endBounds;
	}

	/**
	 * Helper method to show the animation
	 * @param owner the owner window
	 * @param targetBounds the ending bounds
	 * @param dismissRegion the bounds passed on to the animation
	 */
	public static void show(Window owner, Rectangle targetBounds, Rectangle dismissRegion) {
		// Starts at once with the no-op listener and the default step settings.
		new FixedBoundsSidecarSlideAnimation(owner,targetBounds,dismissRegion,ConfirmListener.NO_OP_LISTENER).start();
	}

	/**
	 * Helper method to show the animation
	 * @param owner the owner window
	 * @param targetBounds the ending bounds
	 * @param dismissRegion the bounds passed on to the animation
	 * @param stepCount number of steps
	 * @param stepDelay delay between steps
	 */
	public static void show(Window owner, Rectangle targetBounds, Rectangle dismissRegion,
	                        int stepCount, int stepDelay) {
		new FixedBoundsSidecarSlideAnimation(owner,targetBounds,dismissRegion,ConfirmListener.NO_OP_LISTENER,stepCount,stepDelay).start();
	}
}
