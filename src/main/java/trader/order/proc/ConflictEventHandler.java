/*
 * Records preset conflicts on the order. For either conflict event type, the message's attribute
 * is added to the order's attributes, and a conflict message without an attribute is only logged
 * as an error. Fatal, end and all other event types are ignored.
 */
package trader.order.proc;

import jutils.StringUtils;

class ConflictEventHandler implements OrderProcessStep {
	@Override
	public boolean canProceed() {
		return true;
	}
	@Override
	public void handleEvent(OrderCreationMessage message) {
		switch(message.getType()) {
		case FATAL_ERROR:
		case END:
			break;
		case CONFLICT_BY_CONTRACT:
		case CONFLICT_BY_ORDER:
			if(message.getAttribute() != null) {
				message.getOrder().getAttributes().add(message.getAttribute());
			}else {
				StringUtils.logError("Unsupported case, attribute:" + message);
			}
			break;
		default:
			break;
		}
	}
	final OrderDefaultsApplier owner;
	private ConflictEventHandler(OrderDefaultsApplier orderDefaultsApplier) {
		this.owner = orderDefaultsApplier;
	}
	ConflictEventHandler(OrderDefaultsApplier orderDefaultsApplier, EventTypeSwitchMap switchMap) {
		this(orderDefaultsApplier);
	}
}
