package feature.livetv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jutils.StringUtils;

/**
 * Clicks on the book TV icon: the booked broadcast's view becomes the active one and its playlist
 * is loaded again, so the booked stream starts.
 */
class BookTvClickListener extends MouseAdapter {
	BookTvClickListener(LiveTVPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (LiveTVPanel.getDestroyedFlag(panel).get()) {
			return;
		}
		panel.getPanelView().getActivation().setActive(true);
		StringUtils.execute(new LiveTVUpdater(panel, panel.getHost()));
	}

	final LiveTVPanel panel;
}
