package veldaren.plaf.blade;

/**
 * Told when the desktop scrolls or its windows move, with the new position.
 */
public interface DesktopMoveListener {

	void onPositionChanged(int position);
}
