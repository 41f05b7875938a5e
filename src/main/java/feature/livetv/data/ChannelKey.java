package feature.livetv.data;

import java.util.Objects;

/**
 * Identifies a live TV channel; the players of the same channel share one stream.
 */
public final class ChannelKey {
	private final String channelId;

	public ChannelKey(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChannelKey && Objects.equals(channelId, ((ChannelKey) o).channelId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(channelId);
	}

	@Override
	public String toString() {
		return String.valueOf(channelId);
	}
}
