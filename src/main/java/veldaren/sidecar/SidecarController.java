package veldaren.sidecar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import veldaren.scroll.ScrollPaneStateTracker;
import jutils.StringUtils;
import jutils.thread.TimedAnimation;

/**
 * Resizes the dialog's content pane from its current size to the target width and height over 16
 * steps.
 */
public class SidecarController extends TimedAnimation<SidecarDialog> {

	private int targetWidth;
	private int targetHeight;


	private int startWidth;

	private int startHeight;

	private ScrollPaneStateTracker scrollTracker;

	public void setTargetWidth(int targetWidth) {
		this.targetWidth = targetWidth;
	}


	public void setTargetHeight(int targetHeight) {
		this.targetHeight = targetHeight;
	}

	public int getTargetWidth() {
		return targetWidth;
	}


	public int getTargetHeight() {
		return targetHeight;
	}

	public void setWidth(int width) {
		setTargetWidth(width);
	}

	public void setHeight(int height) {
		setTargetHeight(height);
	}

	/** Stops a running resize and targets the dialog's current content size again. */
	public void reset() {
		super.reset();
		Dimension size = getTarget().getContentPane().getSize();
		targetWidth = size.width;
		targetHeight = size.height;
	}

	/** Starts resizing the content pane to the target size. */
	public void apply() {
		start();
	}

	/** Size the dialog will have: the target size while one is set, else its current size. */
	public Dimension getDialogSize(SidecarDialog dialog) {
		Dimension size = dialog.getSize();
		if (isRunning() && dialog == getTarget()) {
			Dimension content = dialog.getContentPane().getSize();
			return new Dimension(size.width + targetWidth - content.width, size.height + targetHeight - content.height);
		}
		return size;
	}

	/** Where the dialog is on screen. */
	public Point getLocation(SidecarDialog dialog) {
		return dialog.isShowing() ? dialog.getLocationOnScreen() : dialog.getLocation();
	}

	/** Screen bounds of the window the dialog is attached to; empty while it has none. */
	public Rectangle getAnchorBounds() {
		Window owner = getTarget().getOwnerWindow();
		if (owner == null) {
			return new Rectangle();
		}
		Rectangle bounds = owner.getBounds();
		if (owner.isShowing()) {
			bounds.setLocation(owner.getLocationOnScreen());
		}
		return bounds;
	}

	/** The side of its owner the dialog is shown on. */
	public SidecarSideLocation getSideLocation(SidecarDialog dialog) {
		return dialog.getSideLocation();
	}

	/** The size the dialog takes when placed on the given side. */
	public Dimension getSizeFor(SidecarDialog dialog, SidecarSideLocation side) {
		return dialog.getPlacement().getSize(dialog, side);
	}

	public SidecarController(SidecarDialog d) {
		super(d, 16, 25);
	}

	@Override
	protected void onStart() {
		StringUtils[] guards = SidecarDialog.getGuard();
		Container contentPane = getTarget();
		if (guards != null) {
			// While loading is shown, scroll positions are tracked during the resize. Any earlier
			// tracker is released first so none is left attached.
			if (getTarget().showLoading()) {
				releaseScrollTracker();
				scrollTracker = new ScrollPaneStateTracker(getTarget().getRootPane());
				scrollTracker.trackAll();
			}
			super.onStart();
			contentPane = getTarget().getContentPane();
		}
		startWidth = contentPane.getSize().width;
		startHeight = contentPane.getSize().height;
		// The preferred size is pinned to the current size, and computeContentHeight keeps it
		// while PACK_ANIMATION_RUNNING is set.
		contentPane.setPreferredSize(new Dimension(startWidth, startHeight));
	}

	@Override
	protected void onFinish() {
		releaseScrollTracker();
		super.onFinish();
	}

	private void releaseScrollTracker() {
		ScrollPaneStateTracker tracker = scrollTracker;
		// The field is cleared before untracking, so a repeated call does not untrack the same
		// tracker twice.
		scrollTracker = null;
		if (tracker != null) {
			tracker.untrackAll();
		}
	}

	@Override
	protected void step(double progress) {
		StringUtils[] guards = SidecarDialog.getGuard();
		// For example, a start of 200, a target of 300 and progress 0.5 give 250.
		int newWidth = (int) (startWidth + (targetWidth - startWidth) * progress);
		int newHeight = (int) (startHeight + (targetHeight - startHeight) * progress);
		Container contentPane = getTarget().getContentPane();
		Dimension preferredSize = contentPane.getPreferredSize();
		boolean sizeChanged = newHeight != preferredSize.height || newWidth != preferredSize.width;
		if (guards != null) {
			// Layout is skipped when the size would not change.
			if (!sizeChanged) {
				return;
			}
			contentPane.setPreferredSize(new Dimension(newWidth, newHeight));
			getTarget().onOpen();
			getTarget().getRootPane().revalidate();
			getTarget().getRootPane().validate();
		}
		getTarget().getRootPane().repaint();
	}
}
