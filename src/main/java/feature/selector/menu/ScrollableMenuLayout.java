/*
 * Lays out a menu in animated steps, growing its width and item heights with a ratio, and keeps it
 * inside the monitor's work area. The work-area top and height and the scroll-bar width come from
 * updateScrollBar, and they stay zero until it runs. layout resizes either the JWindow holding the
 * menu or the popup panel around it, moving it up or cutting it where it would pass the work area.
 * Subclasses choose, through accepts, which components are counted at a fixed item height.
 */
package feature.selector.menu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JWindow;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

public abstract class ScrollableMenuLayout<T extends ClientComponent> extends AbstractMenuLayout<T> {

	private int viewHeight;
	private int scrollBarWidth = 0;
	private boolean scrollable = false;
	private int topOffset;

	@Override
	public JComponent getPanel() {
		return getComponent().getContentPane();
	}
	
	public ScrollableMenuLayout(T component, int minWidth, int delay) {
		super(component, minWidth, delay);
	}

	@Override
	protected void layout(double ratio) {
		int width, heightDiff;
		Object keys[] = handlers().keySet().toArray();
		JWindow parent = (JWindow) SwingUtilities.getAncestorOfClass(JWindow.class, getComponent());
		Window parentWindow = SwingUtilities.getWindowAncestor(getComponent());
		Dimension panelSize = getPanel().getSize();
		Dimension componentSize = getComponent().getSize();
		for (int i = 0; i < keys.length; i++) {
			JComponent key = (JComponent) keys[i];
			MouseHandler handler = handlers().get(key);
			Dimension oldSize = sizes().get(key);
			// heightDiff is measured against the size recorded in the previous step. An unrecorded
			// item starts from zero while collapsed at ratio 0, so it adds its full new height,
			// and otherwise starts from its preferred size.
			if (oldSize == null) {
				if (!isExpanded() && ratio == 0) {
					oldSize = new Dimension(0, 0);
				} else {
					oldSize = handler.getPreferredSize();
				}
			}
			Dimension newSize = layoutStrategy().computeSize(handler.getPreferredSize(), getPanel(), ratio);
			key.setPreferredSize(newSize);
			// With a minimum of 100, a base of 200 and a ratio of 0.5, the width is 150. The base
			// includes the scroll-bar width.
			width = (int) (getMinimumWidth() + (getBaseWidth() - getMinimumWidth()) * ratio);
			heightDiff = newSize.height - oldSize.height;
			componentSize.width = width;
			componentSize.height += heightDiff;
			panelSize.width = width;
			panelSize.height += heightDiff;
			sizes().put(key, newSize);
		}
		getPanel().setSize(panelSize);
		if (componentSize.height > viewHeight) {
			componentSize.height = viewHeight;
		}
		if(scrollable) {
			JScrollBar sb = getComponent().getScrollPane().getVerticalScrollBar();
			// The scroll bar widens with the animation, so a 16 px bar is 8 px wide at ratio 0.5.
			sb.setPreferredSize(new Dimension((int) (scrollBarWidth * ratio), sb.getSize().height));
		}
		if (parent != null) {
			JRootPane rp = getComponent().getRootPane();
			Point pt = parent.getLocation();
			Rectangle r = rp.getParent().getBounds();
			// With topOffset 0, viewHeight 1000, a window at y 800 and height 300, pt.y becomes
			// 700 and r.y is set to 700.
			if (pt.y + componentSize.height > (viewHeight + topOffset)) {
				pt.y = viewHeight + topOffset - componentSize.height;
				if (pt.y < topOffset) {
					r.y = topOffset;
				} else {
					r.y = pt.y;
				}
			}
			r.height = componentSize.height;
			r.width = componentSize.width;
			if (r.y + r.height > (viewHeight + topOffset)) {
				r.height = viewHeight;
			}
			rp.getParent().setBounds(r);
			rp.setBounds(r);
			rp.revalidate();
			rp.getParent().validate();
		} else {
			Container c = getComponent().getParent();
			if( c == null )
				return;
			JPanel popupUI = (JPanel) c;
			Rectangle prect = popupUI.getBounds();
			prect.height = componentSize.height;
			prect.width = componentSize.width;
			// Without a window ancestor the container is treated as absent, and the popup is then
			// only cut at the work-area top.
			c = parentWindow == null ? null : popupUI.getParent();
			if( c == null ) {
				heightDiff = topOffset - prect.y;
			} else {
				Point pt = SwingUtilities.convertPoint(c, popupUI.getLocation(), parentWindow);
				// Overflowing the window's bottom or right edge hands the bounds to clampToParent
				// instead.
				if (pt.y + componentSize.height > parentWindow.getSize().height) {
					clampToParent(prect);
					return;
				}
				if (pt.x + componentSize.width > parentWindow.getSize().width) {
					clampToParent(prect);
					return;
				}
				SwingUtilities.convertPointToScreen(pt, parentWindow);
				// Positive when the popup's bottom in screen coordinates passes the work area
				// bottom. The popup is then moved up by that amount.
				heightDiff = pt.y + componentSize.height - (viewHeight + topOffset);
				if (heightDiff > 0) {
					pt = prect.getLocation();
					pt.y -= heightDiff;
					// Moving up past the work-area top falls back to clamping as well.
					if (pt.y < topOffset) {
						clampToParent(prect);
						return;
					}
					prect.setLocation(pt.x, pt.y);
				}
				// From here on, heightDiff is how far the popup's top lies above the work-area
				// top.
				heightDiff = topOffset - prect.y;
			}
			// With topOffset 40 and prect.y 10, the popup moves to y 40 and loses 30 px of height.
			if (heightDiff > 0) {
				prect.y = topOffset;
				prect.height -= heightDiff;
			}
			popupUI.setBounds(prect);
			popupUI.revalidate();
		}
	}
	
	/**
	 * Fits the popup's bounds into the container it is shown in and applies them; a popup larger
	 * than the container is cut to its size.
	 */
	private void clampToParent(Rectangle bounds) {
		Container popupUI = getComponent().getParent();
		Container container = popupUI.getParent();
		if (container != null) {
			bounds.width = Math.min(bounds.width, container.getWidth());
			bounds.height = Math.min(bounds.height, container.getHeight());
			// With a container 800 wide, a width of 300 and x 600, x becomes min(600, 500), which
			// is 500.
			bounds.x = Math.max(0, Math.min(bounds.x, container.getWidth() - bounds.width));
			bounds.y = Math.max(0, Math.min(bounds.y, container.getHeight() - bounds.height));
		}
		popupUI.setBounds(bounds);
		popupUI.revalidate();
	}

    @Override
    protected int getBaseWidth() {
    	return super.getBaseWidth() + scrollBarWidth;
    }

	
    @Override
    protected void updateScrollBar() {
	    super.updateScrollBar();
	    // The width is reset on every call and is set again only when the menu overflows the view.
	    scrollBarWidth = 0;
		Monitor monitor = MonitorConfiguration.monitorOf(getComponent().getHostComponent());
		topOffset = monitor.getWorkArea().y;
		viewHeight = monitor.getWorkArea().height;
		if(!getComponent().isHidden()) {
			int menuHeight = 0;
			// The panel must hold at least two components, since the second item's height is used
			// for every accepted component.
			int itemHeight = getPanel().getComponent(1).getPreferredSize().height;
			for (int i = 0; i < getPanel().getComponentCount(); i++) {
				JComponent component =(JComponent)  getPanel().getComponent(i);
				if (component.isVisible()){
					// accepted components count with the height of the second item
					if (accepts(component)) {
					    menuHeight += itemHeight;
					} else {
					    menuHeight += component.getPreferredSize().height;
					}
				}
			}
			// With a viewHeight of 900, items totalling 1000 turn the scroll bar on and add its
			// width to the base width, while 800 turns it off.
			if (menuHeight > viewHeight) {
				scrollBarWidth = getComponent().getScrollPane().getVerticalScrollBar().getPreferredSize().width;
				scrollable = true;
				getComponent().getScrollPane().setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			} else {
				getComponent().getScrollPane().setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			}
		}
	}
	
	@Override
	protected void resetScrollBar() {
	    super.resetScrollBar();
	    // A null preferred size returns the scroll bar to the size its UI computes.
	    getComponent().getScrollPane().getVerticalScrollBar().setPreferredSize(null);
	}

}
