/*
 * Wraps one order as a list item. Its lines come from OrderMessages, and toString gives the first
 * line. getText builds the message shown for the selected row. With a null tag that message is the
 * first line in bold, the other lines below it, an optional cancel-time notice and an order
 * summary, all passed through StringUtils.normalize.
 */
package feature.massdialog;

import feature.marketprice.SummaryModel;

import feature.messages.OrderMessages;

import feature.ticketownership.ui.TicketOwnershipBaseMessage;

import norrivio.attribs.ticketownership.ManualOrderCancelTime;

import java.util.List;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import trader.common.tag.Tags;

public final class OrderItem implements FinancialValue {
	private final Order order;

	public OrderItem(Order order) {
		this.order = order;
	}

	@Override
	public List<String> getLines() {
		return OrderMessages.getLines(order);
	}

	@Override
	public Order getOrder() {
		return order;
	}

	@Override
	public String getText() {
		String imPoetic = MassDialog.getTag();
		StringBuilder txt = new StringBuilder("<b>");
		List<String> lines = getLines();
		// Needs at least one line; with an empty list get(0) throws, and toString does the same.
		txt.append(lines.get(0)).append("</b>");
		lines.stream().skip(1).forEach(line -> appendLine(txt, line));
		txt.append("\n").append("\n");
		if (imPoetic == null) {
			// The notice appears only when TicketOwnershipBaseMessage reports no active order and
			// this order's cancel time has expired; the second warning also needs a non-empty
			// session account id.
			if (!TicketOwnershipBaseMessage.hasActiveOrder()) {
				boolean showWarning = ManualOrderCancelTime.cancelTime.isExpired(order);
				if (showWarning) {
					txt.append(Tags.CANCEL_TIME_PASSED
							.getText());
					showWarning = StringUtils.isNotEmpty(ClientContext.instance().getSession().getAccountId());
					if (showWarning) {
						txt.append("\n")
						  .append(Tags.CANCEL_TIME_WARNING.format(new String[]{Tags.CANCEL_TIME_ARG.getText()}));
					}
					txt.append("\n").append("\n");
				}
			}
			// The summary is described with the contract's price type.
			txt.append(Tags.ORDER_SUMMARY.format(new String[]{SummaryModel.describe(order,
				order.getContract().getPriceType())}));
		}

		String result = StringUtils.normalize(txt.toString());
		if (imPoetic != null) {
			StringUtils.restore(StringUtils.getSavedState());
		}
		return result;
	}

	@Override
	public String toString() {
		return getLines().get(0);
	}

	private static void appendLine(StringBuilder txt, String line) {
		txt.append("\n").append(line);
	}
}
