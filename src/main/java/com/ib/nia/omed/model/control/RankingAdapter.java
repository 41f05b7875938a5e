package com.ib.nia.omed.model.control;

import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.Map;
import java.util.function.Function;

/**
 * Gives channel modes their rank. By default a mode ranks by how its curves are fitted: undefined
 * lowest, then fitted here (frontend), then fitted on the server (backend); a map can set other
 * ranks per mode.
 */
class RankingAdapter implements Function<ChannelMode, RankedChannelMode>
{
	private final Map<Channel.Mode, Integer> ranks;

	/** @param ranks the rank of each mode; null ranks by the default order */
	RankingAdapter(Map<Channel.Mode, Integer> ranks)
	{
		this.ranks = ranks;
	}

	@Override
	public RankedChannelMode apply(ChannelMode mode)
	{
		// A missing mode ranks below every real one.
		if ( mode == null )
			return new RankedChannelMode(null, null, -1);
		return new RankedChannelMode(mode.channel(), mode.mode(), rankOf(mode.mode()));
	}

	private int rankOf(Channel.Mode mode)
	{
		if ( mode == null )
			return -1;
		if ( ranks != null && ranks.containsKey(mode) )
			return ranks.get(mode);
		return mode.ordinal();
	}
}
