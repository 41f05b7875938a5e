package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.FeedData;
import com.ib.nia.service.FeedRequest;

import java.util.Map;

/**
 * Handler for a ChainModel in order to update all OptionModel references with the most
 * recent feed data.
 */
class ChainDataCallback extends FeedRequest {
	final OptionCalculation chain;

	ChainDataCallback(OptionCalculation c, final ContractID id) {
		super(id);
		this.chain = c;
	}

	@Override
	public void onData(Map<ContractID, FeedData> row) {
		// Data for a disposed chain is dropped. Errors while applying it are logged rather than
		// thrown back into the service callback.
		if (OptionCalculation.isDisposed(chain))
			return;

		try {
			OptionCalculation.applyFeedData(chain, row);
		} catch (Exception e) {
			LogWriter.Error(this, e);
		}
	}
}
