/*
 * Order model for the rebalance window: it creates a TypeSelectAction as its order manager and
 * passes each submit, cancel and transmit straight to it. Every static client getter returns the
 * single ClientContext instance.
 */
package trader.rebalance.data;

import java.util.Collection;

import jclient.ClientContext;

import jfix.FixDimensionTransferRequest;

import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableModelHolder;
import trader.common.order.ClearingHandler;
import trader.common.order.DestinationTreeModel;
import trader.configuration.data.TraderConfig;

public class RebalanceOrderModel extends DestinationTreeModel {

	@Override
	public TypeSelectAction getOrderManager() {
		// createOrderManager below returns a TypeSelectAction, which is what this cast expects.
		return (TypeSelectAction)super.getOrderManager();
	}

	public RebalanceOrderModel(TableModelHolder table, TraderConfig config, ClearingHandler handler,
			PortfolioDataModel model) {
		super(table, config, handler, model);
		
	}

	@Override
	protected TypeSelectAction createOrderManager(TraderConfig config, ClearingHandler handler) {
		return new TypeSelectAction(this, handler, config);
	}

	public void submitOrders(Collection<FixDimensionTransferRequest> requests) {
		getOrderManager().submitOrders(requests);
	}

	public void cancelOrders(Collection<FixDimensionTransferRequest> orders) {
		getOrderManager().cancelOrders(orders);		
	}

	public void transmitOrders(Collection<FixDimensionTransferRequest> orders) {
		getOrderManager().transmitOrders(orders);
	}

	/** The one client context the model's trading and data requests go through. */
	static ClientContext getSharedClient() {
		return ClientContext.getInstance();
	}

	/**
	 * getClient, getTradingClient and getDataClient all return the same context as
	 * getSharedClient.
	 */
	static ClientContext getClient() {
		return getSharedClient();
	}
	
	static ClientContext getTradingClient() {
		return getSharedClient();
	}

	static ClientContext getDataClient() {
		return getSharedClient();
	}

}
