package veldaren.frozentable;

/**
 * Side of a table on which its frozen columns are shown.
 */
public enum FrozenTableLocation {
	LEFT,
	RIGHT
}
