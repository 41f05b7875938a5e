package feature.livetv;

import jclient.ClientContext;

/**
 * Whether a live TV channel can be played in this session: the session offers live TV and the
 * channel's playlist is known.
 */
final class LiveTVFeatureCheck {
	/** The session feature that offers live TV. */
	static final String FEATURE = "liveTv";

	private LiveTVFeatureCheck() {
	}

	static boolean isAvailable(String channel) {
		if (channel == null || !ClientContext.getInstance().features().isEnabled(FEATURE)) {
			return false;
		}
		return PlaylistRegistry.getRequest(channel) != null;
	}
}
