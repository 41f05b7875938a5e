/*
 * Forwards a click on a label to the shared click support only when it lands at or right of the
 * left inset and, while the guard is set, no further right than where the text begins.
 */
package veldaren.wintab.quotezone;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import veldaren.MouseClickSupport;

class LabelClickListener extends MouseAdapter
{
	final PortfolioObserver label;

	LabelClickListener(final PortfolioObserver label)
	{
		this.label = label;
	}

	@Override
	public void mouseClicked(final MouseEvent e)
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (g != null)
		{
			// The icon width is read just below, so a label with no icon is left alone here.
			if (label.getIcon() == null)
				return;
		}
		final int left = label.getInsets().left;
		// Text begins after the left inset, the icon width and the gap; for example inset 2, icon
		// 16 and gap 4 give 22.
		final int textStart = left + label.getIcon().getIconWidth() + label.getIconTextGap();
		if (left > e.getX())
			return;
		// only clicks on the icon area are handled
		if (g != null && e.getX() > textStart)
			return;
		MouseClickSupport.handleClick(e);
	}
}
