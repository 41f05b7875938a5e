package veldaren.plaf;

/**
 * Which side of a pair an icon stands for, e.g. the smaller (left) or larger (right) font size
 * button.
 */
public enum IconSide {
	LEFT,
	RIGHT;

	/** The other side. */
	public IconSide opposite() {
		return this == LEFT ? RIGHT : LEFT;
	}
}
