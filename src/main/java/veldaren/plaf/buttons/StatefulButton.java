package veldaren.plaf.buttons;

/**
 * A button that shows one of several states; oval buttons draw a marker for it.
 */
public interface StatefulButton {

	/** The current state; 1 draws the up marker. */
	int getState();
}
