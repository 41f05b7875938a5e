/*
 * Order settings handed to the short sale slot dialog. The order id is fixed at creation, enabled,
 * confirmed and client id are read from the task's order on each call, and isOverridden returns
 * false.
 */
package optionmodel.order;

import veldaren.OrderSettings;

class ShortSaleOrderParams implements OrderSettings {
	final int orderId;
	final ShortSaleRunnable owner;

	ShortSaleOrderParams(ShortSaleRunnable owner, int orderId) {
		this.owner = owner;
		this.orderId = orderId;
	}

	@Override
	public int orderId() {
		return orderId;
	}

	@Override
	public boolean isEnabled() {
		return ShortSaleOrderTask.getOrder(owner.owner).isEnabled();
	}

	@Override
	public int clientId() {
		return ShortSaleOrderTask.getOrder(owner.owner).context().clientId();
	}

	@Override
	public boolean isConfirmed() {
		return ShortSaleOrderTask.getOrder(owner.owner).isConfirmed();
	}

	@Override
	public boolean isOverridden() {
		return false;
	}
	
}
