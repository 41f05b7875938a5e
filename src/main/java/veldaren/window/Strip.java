package veldaren.window;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * One slice of a sliding popup during its animation: a small window painting part of a picture
 * of the popup. Mouse events on the slice go to the popup through the forwarder, in the popup's
 * coordinates.
 */
class Strip extends JWindow {

	private final RendererShapeSelector window;
	private final MouseForwarder forwarder;
	private BufferedImage image;
	private int offsetX;
	private int offsetY;

	Strip(RendererShapeSelector window, MouseForwarder forwarder, Dimension initialSize) {
		super(window.getOwner());
		this.window = window;
		this.forwarder = forwarder;
		setFocusableWindowState(false);
		setSize(initialSize);
		JComponent canvas = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				if (image != null) {
					g.drawImage(image, -offsetX, -offsetY, null);
				}
			}
		};
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				forward(e);
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		setContentPane(canvas);
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Part of the picture shown: the picture point at the strip's top left corner. */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
		repaint();
	}

	private void forward(MouseEvent e) {
		Point onScreen = e.getLocationOnScreen();
		Point inWindow = new Point(onScreen);
		SwingUtilities.convertPointFromScreen(inWindow, window);
		MouseEvent converted = new MouseEvent(window, e.getID(), e.getWhen(), e.getModifiersEx(), inWindow.x,
				inWindow.y, onScreen.x, onScreen.y, e.getClickCount(), e.isPopupTrigger(), e.getButton());
		forwarder.dispatchMouseEvent(converted);
	}
}
