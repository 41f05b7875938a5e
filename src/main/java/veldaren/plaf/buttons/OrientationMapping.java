package veldaren.plaf.buttons;

/**
 * Maps navigation directions to the marker a navigation button shows: 1 for the down marker
 * (back to older data), 2 for the up marker (forward to newer data).
 */
final class OrientationMapping {

	static final int[] directionMap = new int[NavigationDirection.values().length];

	static {
		directionMap[NavigationDirection.BACKWARD.ordinal()] = 1;
		directionMap[NavigationDirection.FORWARD.ordinal()] = 2;
	}

	private OrientationMapping() {
	}
}
