package com.ib.nia.omed.model.control;

import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

/**
 * A channel and mode with a rank; where a contract and its curve name different modes, the higher
 * ranked one is used.
 */
class RankedChannelMode extends ChannelMode
{
	private final int rank;

	RankedChannelMode(Channel channel, Channel.Mode mode, int rank)
	{
		super(channel, mode);
		this.rank = rank;
	}

	int getRank()
	{
		return rank;
	}
}
