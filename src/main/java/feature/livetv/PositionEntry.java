package feature.livetv;

import feature.livetv.data.ChannelKey;

/**
 * A channel whose player is no longer needed, handed to the player factory to release it.
 */
public class PositionEntry {
	private final ChannelKey key;

	public PositionEntry(ChannelKey key) {
		this.key = key;
	}

	/** The channel to release. */
	public ChannelKey getKey() {
		return key;
	}
}
