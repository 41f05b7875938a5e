/*
 * Handles app-wide mouse events that the toolkit forwards on behalf of one LiveTVPanel: a click on
 * the current player's video surface activates the panel's window, and a move refreshes the hover
 * state of the controls.
 */
package feature.livetv;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

class LiveTVEventListener implements AWTEventListener {

	final LiveTVPanel host;

	LiveTVEventListener(LiveTVPanel host) {
		this.host = host;
	}

	@Override
	public void eventDispatched(AWTEvent e) {
		// The player is looked up again for each event because setData can replace it or leave it
		// null, and the source check ignores clicks anywhere else.
		if (e.getID() == MouseEvent.MOUSE_CLICKED
				&& LiveTVPanel.getPlayerOf(this.host) != null
				&& LiveTVPanel.getPlayerOf(this.host).getVideoSurface() == e.getSource()) {
			this.host.getPanelView()
					.getActivation()
					.setActive(true);
		} else if (e.getID() == MouseEvent.MOUSE_MOVED) {
			this.host.updateHover();
		}
	}
}
