package feature.details.common;

import jclient.Order;

import optionmodel.order.ModelCallback;

/** Sets the model price as limit price of an auto-priced order that is still open to change. */
class DestinationTreeModel implements ModelCallback {

	@Override
	public void modelPriceChanged(Order order, double price) {
		if (order == null || price == Double.MAX_VALUE || Double.isNaN(price))
			return;
		if (!order.getModelSettings().isAutoPriced() || order.isFinal() || order.isReadOnly())
			return;
		if (order.getLimitPrice() != price)
			order.setLimitPrice(price);
	}
}
