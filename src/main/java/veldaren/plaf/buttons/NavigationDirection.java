package veldaren.plaf.buttons;

/**
 * Direction of a step through paged history: back to older data or forward to newer data.
 */
public enum NavigationDirection {
	BACKWARD,
	FORWARD
}
