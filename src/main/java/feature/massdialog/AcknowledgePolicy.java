package feature.massdialog;

import feature.messages.OrderMessages;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * The acknowledging action of the order mass dialog: it applies to every order and takes the
 * order off the message. It reports itself disabled, so with "don't show again" checked, running
 * it turns the message off as well.
 */
final class AcknowledgePolicy implements MassPolicy {
	@Override
	public void process(Order order) {
		// The order is acknowledged: when it is the one the single message shows, that is cleared.
		if (order != null && order == OrderMessages.getCurrent()) {
			OrderMessages.clear();
		}
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isApplicable(Order order) {
		return order != null;
	}

	@Override
	public String buttonText() {
		return Tags.OK.getText();
	}

	@Override
	public String description() {
		return Tags.DISMISS_TEXT.getText();
	}
}
