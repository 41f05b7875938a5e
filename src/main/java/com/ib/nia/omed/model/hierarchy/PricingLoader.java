package com.ib.nia.omed.model.hierarchy;

import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

/**
 * Puts the curve of an expiry whose channel was read as "manual" on the manual channel, keeping
 * its mode.
 */
class PricingLoader implements Runnable {
	final ExpiryNode node;

	PricingLoader(ExpiryNode node) {
		this.node = node;
	}

	@Override
	public void run() {
		ChannelMode current = node.getCurveDataset().getChannelMode();
		node.getCurveDataset().setChannelMode(new ChannelMode(Channel.MANUAL, current.mode()));
	}
}
