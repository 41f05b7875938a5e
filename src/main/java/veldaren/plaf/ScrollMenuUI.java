package veldaren.plaf;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Look of a menu of a menu bar that scrolls when it is wider than the window: the scroller tells
 * whether the menu is scrolled out of the visible part of the bar.
 */
public class ScrollMenuUI extends BasicMenuUI {

	/** Where the menu stands relative to the visible part of its scrolling bar. */
	public static class Scroller {

		private final Component menu;

		Scroller(Component menu) {
			this.menu = menu;
		}

		private JViewport viewport() {
			return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, menu);
		}

		/** True when the bar holding the menu is larger than the part shown, so it scrolls. */
		public boolean isActive() {
			JViewport viewport = viewport();
			if (viewport == null || viewport.getView() == null) {
				return false;
			}
			return viewport.getView().getWidth() > viewport.getWidth()
					|| viewport.getView().getHeight() > viewport.getHeight();
		}

		/** True when the menu lies before the shown part of the bar. */
		public boolean isAboveView() {
			Rectangle shown = boundsInViewport();
			return shown != null && (shown.x + shown.width <= 0 || shown.y + shown.height <= 0);
		}

		/** True when the menu lies beyond the shown part of the bar. */
		public boolean isBelowView() {
			JViewport viewport = viewport();
			Rectangle shown = boundsInViewport();
			return shown != null && (shown.x >= viewport.getWidth() || shown.y >= viewport.getHeight());
		}

		private Rectangle boundsInViewport() {
			JViewport viewport = viewport();
			if (viewport == null || menu.getParent() == null) {
				return null;
			}
			return SwingUtilities.convertRectangle(menu.getParent(), menu.getBounds(), viewport);
		}
	}

	private Scroller scroller;

	public static ComponentUI createUI(JComponent c) {
		return new ScrollMenuUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		scroller = new Scroller(c);
	}

	/** The scroller of the menu the look is installed on. */
	public Scroller getScroller() {
		return scroller != null ? scroller : new Scroller(menuItem);
	}
}
