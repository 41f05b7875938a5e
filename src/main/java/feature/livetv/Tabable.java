package feature.livetv;

import feature.font.FontType;

import twslaunch.jutils.thread.DelayedTask;

/**
 * The tab a live TV player is shown in: the player context it follows, the font its texts use
 * and the delayed refresh of its playback controls.
 */
public interface Tabable {

	/** The options, events, mode and connectivity of the tab's player. */
	PlayerContext getContext();

	/** The font type the player's texts are shown in. */
	FontType getAppearance();

	/** The delayed refresh of the tab's playback controls; refresh() restarts its wait. */
	DelayedTask getPlayback();
}
