package feature.livetv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jutils.StringUtils;

/**
 * Clicks on the refresh icon: the current player is dropped and the channel's playlist is loaded
 * again.
 */
class RefreshIconHandler extends MouseAdapter {
	RefreshIconHandler(LiveTVPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (LiveTVPanel.getDestroyedFlag(panel).get()) {
			return;
		}
		// Clearing the data first makes the panel take the same request again as a new one.
		panel.setData(null);
		StringUtils.execute(new LiveTVUpdater(panel, panel.getHost()));
	}

	final LiveTVPanel panel;
}
