/*
 * Policy whose button handles cancel time: processing passes the order to OrderMessages, and the
 * button shows or hides by the order's manual cancel-time state.
 */
package feature.massdialog;

import feature.messages.OrderMessages;

import norrivio.attribs.ticketownership.ManualOrderCancelTime;

import jclient.Order;

import trader.common.tag.Tags;

final class CancelTimePolicy implements MassPolicy {
	@Override
	public void process(Order order) {
		OrderMessages.process(order);
	}

	@Override
	public boolean isEnabled() {
		// Always true, so ProcessAllAction never reaches its checkbox step for this policy.
		return true;
	}

	@Override
	public boolean isApplicable(Order order) {
		boolean expired = ManualOrderCancelTime.cancelTime.isExpired(order);
		String imPoetic = MassDialog.getTag();
		// With a null tag the result is inverted, so the button applies only while the cancel time
		// has not expired; an expired order hides it.
		if (imPoetic == null) {
			expired = !expired;
		}
		return expired;
	}

	@Override
	public String buttonText() {
		return Tags.CANCEL_TIME_BUTTON.getText();
	}

	@Override
	public String description() {
		return Tags.CANCEL_TIME_DESCRIPTION.getText();
	}
}
