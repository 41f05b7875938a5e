package optionmodel.order;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.RequestBase;

/**
 * Looks up the contracts of a CFD hedge for an order: first the stock the order is on, then the
 * CFD of that stock through a definition request. Each contract found is stored in the order
 * context under the order's key, and the listener gets the contracts collected.
 */
class HedgeOrderHandler {

	final OrderContext context;
	/** The key the contracts are stored under: the order's key. */
	final Object key;
	/** The definition request of the stock's CFD. */
	final RequestBase requestKey;
	final OrderListener listener;
	/** The contracts found so far, in the order they were found. */
	final List<ContractInfo> contracts = new ArrayList<>();
	private final Contract2 stock;

	HedgeOrderHandler(OrderContext context, Object key, Contract2 stock, OrderListener listener) {
		this.context = context;
		this.key = key;
		this.stock = stock;
		this.listener = listener;
		this.requestKey = RequestBase.create(stock.getSymbol(), "", ColumnFilter.CFD);
	}

	/** Asks for the stock's definition; StockOrderHandler takes the answer and asks for the CFD. */
	void start() {
		OrderContext.getClient().getContractManager().requestSecDef(stock.getConid(), stock.getExchange(), new StockOrderHandler(this));
	}
}
