package veldaren.sidecar;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;
import twslaunch.trader.common.Disposable;

/**
 * A class which offers a shadow effect, it uses several windows to produce a lazy shadow effect.
 */
public class WindowShadow implements Disposable {

	/** The default color is white */
	private final static Color DEFAULT_COLOR = Color.WHITE;
	/** The default size of the shadows */
	private final static int SHADOW_SIZE = 3;
	/** The key of the shadow property */
	private final static String SHADOW_KEY = "Window.shadow";
	/** The top shadow window */
	private final SidecarOverlayWindow top;
	/** The bottom shadow window */
	private final SidecarOverlayWindow bottom;
	/** The right shadow window */
	private final SidecarOverlayWindow right;
	/** The left shadow window */
	private final SidecarOverlayWindow left;
	/** The bounds of the window */
	private final Rectangle bounds = new Rectangle();
	/** A flag indicating whether this object is destroyed */
	private final AtomicBoolean destroyed = new AtomicBoolean(false);
	/** The thickness of each shadow element */
	private int thickness;

	/**
	 * constructor
	 * 
	 * @param parent
	 *            The parent window for the shadows
	 */
	public WindowShadow(final Window parent) {
		this(parent, DEFAULT_COLOR, SHADOW_SIZE);
	}

	/**
	 * constructor
	 * 
	 * @param parent
	 *            The parent window for the shadows
	 * @param color
	 *            The color of the shadow
	 * @param size
	 *            The thickness of the shadow
	 */
	public WindowShadow(final Window parent, final Color color, final int size) {
		// One overlay window per edge, all owned by the same parent, so the shadow is four thin
		// windows rather than one.
		top = new SidecarOverlayWindow(this, parent);
		bottom = new SidecarOverlayWindow(this, parent);
		left = new SidecarOverlayWindow(this, parent);
		right = new SidecarOverlayWindow(this, parent);
		setColor(color);
		thickness = size;
	}

	/**
	 * @return A flag indicating whether this object is destroyed.
	 */
	public boolean isDestroyed() {
		return destroyed.get();
	}

	/**
	 * Set the bounds of the window
	 * 
	 * @param rect
	 *            The rectangle
	 */
	public void setBounds(final Rectangle rect) {
		setBounds(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Set the bounds of the window
	 * 
	 * @param x
	 *            The left side of the window
	 * @param y
	 *            The top of the window
	 * @param width
	 *            The width of the window
	 * @param height
	 *            The height of the window
	 */
	public void setBounds(final int x, final int y, final int width, final int height) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		// The four windows are laid out again only when the bounds actually change.
		if (_guard_ == null || (bounds.x != x) || (bounds.y != y) || (bounds.width != width) || (bounds.height != height)) {
			bounds.setBounds(x, y, width, height);
			layoutShadows();
		}

	}

	/**
	 * Layout the shadows
	 */
	private void layoutShadows() {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ != null) {
			// Once destroyed, layout, color and visibility calls do nothing.
			if (isDestroyed()) {
				return;
			}
			// Top and bottom span the full width and left and right the full height, so the edges
			// overlap at the corners. For bounds (10, 20, 100, 50) and thickness 3: top (10, 20,
			// 100, 3), bottom (10, 67, 100, 3), left (10, 20, 3, 50), right (107, 20, 3, 50).
			top.setBounds(bounds.x, bounds.y, bounds.width, thickness);
			bottom.setBounds(bounds.x, bounds.y + bounds.height - thickness, bounds.width, thickness);
			left.setBounds(bounds.x, bounds.y, thickness, bounds.height);
		}
		right.setBounds(bounds.x + bounds.width - thickness, bounds.y, thickness, bounds.height);
	}

	/**
	 * Set the shadow color
	 */
	public void setColor(final Color color) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ != null) {
			if (isDestroyed()) {
				return;
			}
			top.getContentPane().setBackground(color);
			bottom.getContentPane().setBackground(color);
			left.getContentPane().setBackground(color);
			right.getContentPane().setBackground(color);
			top.getContentPane().repaint();
			bottom.getContentPane().repaint();
			left.getContentPane().repaint();
		}
		right.getContentPane().repaint();
	}

	/**
	 * Set the visibility of the shadows
	 * 
	 * @param visible
	 *            True if it is visible
	 */
	public void setVisible(final boolean visible) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		boolean state = isDestroyed();
		if (_guard_ != null) {
			if (state) {
				return;
			}
			// Visibility is read from the top window alone; setVisible changes all four together.
			state = top.isVisible();
		}

		if (state == visible) {
			return;
		}

		top.setVisible(visible);
		bottom.setVisible(visible);
		left.setVisible(visible);
		right.setVisible(visible);
	}

	/**
	 * @return True if the shadows are visible
	 */
	public boolean isVisible() {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		boolean state = isDestroyed();
		if (_guard_ != null) {
			if (state) {
				return false;
			}
			state = top.isVisible();
		}

		return state;
	}

	/** Whether the shadows are on screen: visible and not destroyed. */
	public boolean isShown() {
		return !isDestroyed() && top.isShowing();
	}

	/**
	 * Destroy all handles
	 */
	@Override
	public void destroy() {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ != null) {
			// compareAndSet lets the teardown run only once, even if destroy is called repeatedly
			// or from several threads.
			if (!destroyed.compareAndSet(false, true)) {
				return;
			}
			setVisible(false);
			top.setBounds(0, 0, 0, 0);
			top.dispose();
			bottom.setBounds(0, 0, 0, 0);
			bottom.dispose();
			left.setBounds(0, 0, 0, 0);
			left.dispose();
			right.setBounds(0, 0, 0, 0);
		}
		right.dispose();
	}
}
