package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.service.AdjustedRequest;

import java.util.Map;

/**
 * Handler for a ChainModel in order to update all OptionModel references with the most
 * recent feed data.
 */
class ChainCallback extends AdjustedRequest {
	final OptionCalculation chain;

	ChainCallback(OptionCalculation c, final ContractID id) {
		super(id);
		this.chain = c;
	}

	@Override
	public void onData(Map<ContractID, AdjustedEntry> idMap) {
		// Data for a disposed chain is dropped. Errors while applying it are logged rather than
		// thrown back into the service callback.
		if (OptionCalculation.isDisposed(chain))
			return;

		try {
			OptionCalculation.applyAdjusted(chain, idMap);
		} catch (Exception e) {
			LogWriter.Error(this, e);
		}
	}
}
