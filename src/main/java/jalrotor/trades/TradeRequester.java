package jalrotor.trades;

import java.util.Collections;

import jclient.ClientContext;
import jclient.Contract2;
import talrenex.DataRow;
import trader.common.data.DataCallback;

/** Loads what a trade still lacks from the server and hands the completed trade on. */
public final class TradeRequester {
	private TradeRequester() {
	}

	/**
	 * Asks the server for the details of the trade's contract. Once they are in, the trade carries
	 * them; the listener gets the batch of trades the caller does not already hold (the given trade
	 * was queued by the caller, so none), so it does not wait for ever, also on an error.
	 */
	public static void request(DataRow trade, RowBatchListener listener) {
		ClientContext.getInstance().getSecDefService().requestSecDef(trade.getConId(), trade.getExchange(), new DataCallback() {
			@Override
			public void onData(Contract2 contract) {
				trade.setContract(contract);
				listener.onRows(Collections.emptyList());
			}

			@Override
			public void onError(String message) {
				listener.onRows(Collections.emptyList());
			}
		});
	}
}
