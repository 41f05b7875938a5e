package jtable.basic;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * Viewport of a header scroll pane. With auto resize on, a view narrower than the viewport is
 * stretched to the viewport's width; with it off the view keeps its own width and scrolls.
 */
public class HeaderViewport extends JViewport {

	private boolean autoResize = true;

	public boolean isAutoResize() {
		return autoResize;
	}

	public void setAutoResize(boolean autoResize) {
		if (this.autoResize == autoResize) {
			return;
		}
		this.autoResize = autoResize;
		revalidate();
		repaint();
	}

	@Override
	public void setViewSize(Dimension newSize) {
		final int width = getWidth();
		if (autoResize && width > 0 && newSize.width < width) {
			newSize = new Dimension(width, newSize.height);
		}
		super.setViewSize(newSize);
	}
}
