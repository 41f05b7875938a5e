/*
 * Removes one conflict entry from its stack once the attribute the entry reports is no longer on
 * the order. The stack calls onStackEvent for each event it dispatches. The entry keeps this
 * listener among its subscriptions, and destroy detaches it from the stack.
 */
package trader.order.message;

import norrivio.Attribute;

import jclient.Order;

class AttributeConflictListener implements MessageListener 
{
	final Order order;
	final Attribute attribute;
	final ConflictEntry message;
	final ConflictStack stack;
	
	AttributeConflictListener (ConflictStack stack, Order order, Attribute attribute, ConflictEntry message) {
		this.stack = stack;
		this.order = order;
		this.attribute = attribute;
		this.message = message;
	}
	
	@Override
	public void onStackEvent (StackEvent event) {
		boolean suspended = ConflictStack.isSuspended();
		boolean attributesChanged = (event.getType() == PresetsConflictStackEvent.Type.ORDER_ATTRIBUTES);
		if (suspended) {
			if (!attributesChanged) {
				this.stack.removeMessage (this.message);
			}
			return;
		}
		// When active, only attribute-change events matter. removeMessage then confirms and
		// disposes the entry.
		if (attributesChanged && !this.order.getAttributes().contains(this.attribute)) {
			this.stack.removeMessage (this.message);
		}
	}
	
	@Override
	public void destroy () {
		stack.removeListener(this);
	}
}
