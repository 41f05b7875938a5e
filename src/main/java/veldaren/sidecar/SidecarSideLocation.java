package veldaren.sidecar;

/**
 * Side of its owner on which a sidecar window is placed. The arrays give the order in which
 * sides are tried when the preferred one does not fit.
 */
public enum SidecarSideLocation {
	RIGHT,
	LEFT,
	TOP,
	BOTTOM;

	public static final SidecarSideLocation[] LEFT_RIGHT = { LEFT, RIGHT };
	public static final SidecarSideLocation[] LEFT_RIGHT_TOP_BOTTOM = { LEFT, RIGHT, TOP, BOTTOM };
	public static final SidecarSideLocation[] BOTTOM_TOP_RIGHT_LEFT = { BOTTOM, TOP, RIGHT, LEFT };

	/** The side across from this one. */
	public SidecarSideLocation oppositeLocation() {
		switch (this) {
		case LEFT:
			return RIGHT;
		case RIGHT:
			return LEFT;
		case TOP:
			return BOTTOM;
		default:
			return TOP;
		}
	}

	/**
	 * Fill of the pointer on this side: on a sidecar below its owner the pointer joins the title,
	 * on the other sides the body.
	 */
	public java.awt.Color background(SidecarColors sidecar) {
		return this == BOTTOM ? sidecar.getTitleColor() : sidecar.getModernBackground();
	}

	public boolean isHorizontal() {
		return this == LEFT || this == RIGHT;
	}
}
