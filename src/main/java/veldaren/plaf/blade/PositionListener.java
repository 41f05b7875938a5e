package veldaren.plaf.blade;

/**
 * Listener of scroll positions; see {@link DesktopMoveListener}.
 */
public interface PositionListener extends DesktopMoveListener {
}
