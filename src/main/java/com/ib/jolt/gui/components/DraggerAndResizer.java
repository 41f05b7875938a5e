/*
 * Registers itself as mouse and motion listener on each given component; a press records the
 * popup's starting bounds and whether it hit the corner zone, drags then move or resize from those
 * bounds, and a release clears them. destroy has to be called to remove the listeners and reset
 * the cursors.
 */
package com.ib.jolt.gui.components;

import com.ib.jolt.util.Destroyable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * Lets the user move the popup inside an overlay layer by dragging the free margin around it,
 * and resize it by dragging near its lower right corner. The popup is the first child of each
 * handled component; it is kept inside the frame.
 */
class DraggerAndResizer extends MouseAdapter implements Destroyable
{
	/**
	 * Half-width in pixels of the square zone around the popup's lower right corner that starts a
	 * resize; the zone reaches this far outside the popup too.
	 */
	private static final int CORNER = 12;
	
	private JFrame frame;
	private Component[] components;
	private Point start;
	private Rectangle startBounds;
	private boolean resizing;
	
	DraggerAndResizer(JFrame frame, Component[] components)
	{
		this.frame = frame;
		// The array is cloned, so destroy removes the listeners from exactly the components
		// registered here.
		this.components = components.clone();
		for (Component c : this.components)
		{
			c.addMouseListener(this);
			c.addMouseMotionListener(this);
		}
	}
	
	private static Component popupOf(Component c)
	{
		return c instanceof Container && ((Container) c).getComponentCount() > 0 ? ((Container) c).getComponent(0) : null;
	}
	
	private static boolean nearCorner(Rectangle r, Point p)
	{
		return p.x >= r.x + r.width - CORNER && p.x <= r.x + r.width + CORNER
				&& p.y >= r.y + r.height - CORNER && p.y <= r.y + r.height + CORNER;
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		Component popup = popupOf(e.getComponent());
		if (popup == null)
			return;
		start = e.getPoint();
		startBounds = popup.getBounds();
		resizing = nearCorner(startBounds, start);
	}
	
	@Override
	public void mouseDragged(MouseEvent e)
	{
		Component popup = popupOf(e.getComponent());
		if (popup == null || start == null || frame == null)
			return;
		// Offsets are taken from the press point, not the previous drag event, so each event
		// recomputes from startBounds and changes do not accumulate.
		int dx = e.getX() - start.x;
		int dy = e.getY() - start.y;
		Component host = e.getComponent();
		if (resizing)
		{
			// Width grows by dx but stops at the host's right edge and never drops below the
			// popup's minimum width; example: start x 100, width 200, host width 500, dx 300 gives
			// min(500, 400) = 400 when the minimum is smaller.
			int w = Math.max(popup.getMinimumSize().width, Math.min(startBounds.width + dx, host.getWidth() - startBounds.x));
			int h = Math.max(popup.getMinimumSize().height, Math.min(startBounds.height + dy, host.getHeight() - startBounds.y));
			popup.setBounds(startBounds.x, startBounds.y, w, h);
		}
		else
		{
			int x = Math.max(0, Math.min(startBounds.x + dx, host.getWidth() - startBounds.width));
			int y = Math.max(0, Math.min(startBounds.y + dy, host.getHeight() - startBounds.height));
			popup.setLocation(x, y);
		}
		popup.validate();
		host.repaint();
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		start = null;
		startBounds = null;
		resizing = false;
	}
	
	@Override
	public void mouseMoved(MouseEvent e)
	{
		Component popup = popupOf(e.getComponent());
		boolean corner = popup != null && nearCorner(popup.getBounds(), e.getPoint());
		e.getComponent().setCursor(Cursor.getPredefinedCursor(corner ? Cursor.SE_RESIZE_CURSOR : Cursor.MOVE_CURSOR));
	}
	
	@Override
	public void destroy()
	{
		if (components == null)
			return;
		for (Component c : components)
		{
			c.removeMouseListener(this);
			c.removeMouseMotionListener(this);
			c.setCursor(Cursor.getDefaultCursor());
		}
		components = null;
		frame = null;
	}
}
