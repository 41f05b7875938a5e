package veldaren.sidecar;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

/**
 * How a sidecar window is drawn: as an ordinary opaque window, or with a custom (non-rectangular,
 * partly transparent) shape.
 */
public enum SidecarDisplayMode {
	OPAQUE_WINDOW(false),
	CUSTOM_WINDOW_SHAPE(true);

	private final boolean transparent;

	SidecarDisplayMode(boolean transparent) {
		this.transparent = transparent;
	}

	/** Whether the window background is made transparent so the shape shows. */
	public boolean makesWindowTransparent() {
		return transparent;
	}

	/** Makes the window's background transparent when this mode needs it. */
	public void doTransparentWindow(Window window) {
		if (transparent && window != null && !window.isDisplayable()) {
			window.setBackground(new Color(0, 0, 0, 0));
		}
	}

	/** Shaped windows are hidden while their owner moves, so they do not trail behind it. */
	public boolean hideSidecarOnMove() {
		return transparent;
	}

	/** Shaped windows draw a pointer towards the window they belong to. */
	public boolean displaySidecarPointer() {
		return transparent;
	}

	/** Shaped windows have rounded corners; opaque ones are rectangles. */
	public boolean supportsRoundedCorners() {
		return transparent;
	}

	/** Opaque windows fade in and out; shaped ones appear at once. */
	public boolean supportsFadeAnimation() {
		return !transparent;
	}

	/** Custom shapes where the screen of the window supports per-pixel translucency. */
	public static SidecarDisplayMode getDefaultMode(Window window) {
		if (GraphicsEnvironment.isHeadless()) {
			return OPAQUE_WINDOW;
		}
		GraphicsDevice device = window != null && window.getGraphicsConfiguration() != null
				? window.getGraphicsConfiguration().getDevice()
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)
				? CUSTOM_WINDOW_SHAPE : OPAQUE_WINDOW;
	}
}
