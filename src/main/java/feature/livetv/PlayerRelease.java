package feature.livetv;

import feature.livetv.data.ChannelKey;

/**
 * A channel whose player is no longer needed, handed to the player factory to release it.
 */
public class PlayerRelease {
	private final ChannelKey key;

	public PlayerRelease(ChannelKey key) {
		this.key = key;
	}

	/** The channel to release. */
	public ChannelKey getKey() {
		return key;
	}
}
