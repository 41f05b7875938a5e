package com.ib.nia.refstore;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.data.Tuple2;

import java.util.Objects;

/**
 * Pairs a {@link Channel} with a {@link Channel.Mode}
 */
@DontObfuscate
public class ChannelMode extends Tuple2<Channel, Channel.Mode>{

	
	public Channel channel(){
		return getFirst();
	}
	
	public Channel.Mode mode(){
		return getSecond();
	}

	/** The channel; the same as channel(). */
	public Channel getMode(){
		return getFirst();
	}

	/** The mode of the channel; the same as mode(). */
	public Channel.Mode getChannelMode(){
		return getSecond();
	}
	

	/**
	 * A channel and mode pair; either element may be null.
	 */
	public ChannelMode(Channel channel, Channel.Mode mode) {
		super(channel, mode);
	}

	/**
	 * Compares a {@link ChannelMode} with the given channel and mode
	 */
	public static boolean equals(ChannelMode a, Channel ch, Channel.Mode m) {
		// Three nulls count as equal, but a null pair never matches a non-null channel or mode.
		// Channels compare by Objects.equals and modes by identity.
		if (a == null && ch == null && m == null)
			return true;

		if (a == null)
			return false;

		if (!Objects.equals(a.channel(), ch))
			return false;

		if (a.mode() != m)
			return false;

		return true;
	}

}
