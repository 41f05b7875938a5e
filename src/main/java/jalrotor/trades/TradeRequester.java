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
	 * them and goes to the listener; on an error the listener gets an empty batch, so it does not
	 * wait for ever.
	 */
	public static void request(DataRow trade, RowBatchListener listener) {
		ClientContext.getInstance().getSecDefService().requestSecDef(trade.getConId(), trade.getExchange(), new DataCallback() {
			@Override
			public void onData(Contract2 contract) {
				trade.setContract(contract);
				listener.onRows(Collections.singletonList(trade));
			}

			@Override
			public void onError(String message) {
				listener.onRows(Collections.emptyList());
			}
		});
	}
}
