package feature.livetv;

import feature.livetv.data.ChannelKey;

/**
 * Creates the live TV players of the tabs; the players of one channel share its stream.
 */
public interface ILiveTVPlayerFactory {

	/** Creates a player of the channel for the tab. */
	ILiveTVPlayer createPlayer(ChannelKey channelKey, Tabable tabable);

	/** Forgets the stream of the entry's channel. */
	void release(PlayerRelease entry);
}
