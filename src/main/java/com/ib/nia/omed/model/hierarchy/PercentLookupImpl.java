package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

/**
 * Gives the curve of an expiry the channel mode read for it (Frontend or Backend), keeping its
 * channel. An unknown mode name is logged and changes nothing.
 */
class PercentLookupImpl implements Runnable {
	final ExpiryNode node;
	final String modeName;

	PercentLookupImpl(ExpiryNode node, String modeName) {
		this.node = node;
		this.modeName = modeName;
	}

	@Override
	public void run() {
		Channel.Mode mode;
		try {
			mode = Channel.Mode.valueOf(modeName);
		} catch (IllegalArgumentException e) {
			LogWriter.Warn(this, "Unknown channel mode", modeName, node.getPath());
			return;
		}
		ChannelMode current = node.getCurveDataset().getChannelMode();
		node.getCurveDataset().setChannelMode(new ChannelMode(current.channel(), mode));
	}
}
