/*
 * Drags the window holding the title bar by the pointer's screen offset since a left press, and
 * toggles a frame between maximized and normal on a left double click. A press records pointer and
 * window positions, drags use them until release clears both, and a maximized frame is not
 * dragged.
 */
package veldaren.plaf;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Moves an undecorated window when its title bar is dragged, and maximizes or restores a frame
 * on a double click of the title bar.
 */
public class TitleMouseHandler extends MouseAdapter {

	private final Component titleBar;
	private Point pressedOnScreen;
	private Point windowAtPress;

	public TitleMouseHandler(Component titleBar) {
		this.titleBar = titleBar;
	}

	/**
	 * Looked up on every event, so presses outside any window are ignored.
	 */
	private Window window() {
		return SwingUtilities.getWindowAncestor(titleBar);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Window window = window();
		if (window == null || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		// Screen coordinates, because the title bar moves with the window while dragging.
		pressedOnScreen = e.getLocationOnScreen();
		windowAtPress = window.getLocation();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Window window = window();
		if (window == null || pressedOnScreen == null) {
			return;
		}
		if (window instanceof Frame && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
			return;
		}
		Point now = e.getLocationOnScreen();
		// Window at (100,50), press at (300,60), pointer now (320,70): window moves to (120,60).
		window.setLocation(windowAtPress.x + now.x - pressedOnScreen.x, windowAtPress.y + now.y - pressedOnScreen.y);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressedOnScreen = null;
		windowAtPress = null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Window window = window();
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && window instanceof Frame) {
			Frame frame = (Frame) window;
			boolean maximized = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
			frame.setExtendedState(maximized ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
		}
	}
}
