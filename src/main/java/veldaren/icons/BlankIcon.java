package veldaren.icons;

/**
 * Empty square (or rectangular) icon that keeps the place of an icon that is not shown.
 */
public class BlankIcon extends SpacerIcon {

	public BlankIcon(int size) {
		super(size, size);
	}

	public BlankIcon(int width, int height) {
		super(width, height);
	}
}
