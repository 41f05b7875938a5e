package veldaren.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Undecorated popup window that expanding animations can take a picture of, shift its content
 * within, and forward mouse events to while the animation covers it.
 */
public class RendererShapeSelector extends JWindow {

	/**
	 * While set, animations jump to their end state instead of running step by step; while clear
	 * (normal running) the popups animate and the gap layout sizes its child.
	 */
	private static volatile boolean suspended;

	public RendererShapeSelector(Window owner) {
		super(owner);
	}

	public static boolean isAltMode() {
		return !suspended;
	}

	public static boolean isInlineMode() {
		return suspended;
	}

	public static void setSuspended(boolean value) {
		suspended = value;
	}

	/** Picture of the content at its preferred size. */
	public BufferedImage snapshot() {
		Container content = getContentPane();
		Dimension size = content.getPreferredSize();
		int w = Math.max(1, Math.max(size.width, content.getWidth()));
		int h = Math.max(1, Math.max(size.height, content.getHeight()));
		if (content.getWidth() != w || content.getHeight() != h) {
			content.setSize(w, h);
			content.validate();
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			content.printAll(g);
		} finally {
			g.dispose();
		}
		return image;
	}

	/** Moves the content within the window, so only part of it shows. */
	public void setOffset(int x, int y) {
		Container content = getContentPane();
		if (content instanceof JComponent) {
			JComponent c = (JComponent) content;
			c.setLocation(-x, -y);
			c.repaint();
		}
	}

	/** Passes a mouse event (in this window's coordinates) to the component under it. */
	public void handleMouse(MouseEvent event) {
		Point p = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), getContentPane());
		Component target = SwingUtilities.getDeepestComponentAt(getContentPane(), p.x, p.y);
		if (target == null) {
			return;
		}
		MouseEvent converted = SwingUtilities.convertMouseEvent(event.getComponent(), event, target);
		target.dispatchEvent(converted);
	}
}
