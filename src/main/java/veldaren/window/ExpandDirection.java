package veldaren.window;

/**
 * Direction in which an expandable popup grows from its anchor.
 */
public enum ExpandDirection {
	UP,
	DOWN
}
