package feature.blotter;

import java.awt.Component;

/**
 * Posted when a row's pre-configuration support starts: brings the row's enabled state up to date
 * and shows the oldest message the validation queued, over the parent.
 */
class LabelRenderer implements Runnable {

	final PreConfigurationSupport owner;
	final Component parent;

	LabelRenderer(PreConfigurationSupport owner, Component parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void run() {
		owner.onConfigUpdated();
		PreConfigurationSupport.showPendingMessages(parent);
	}

	@Override
	public String toString() {
		return "Pre-configuration start for " + owner;
	}
}
