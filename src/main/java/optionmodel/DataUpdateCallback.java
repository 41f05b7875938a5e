package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.FeedData;
import com.ib.nia.service.FeedRequest;

import java.util.Map;

/**
 * Data exchange when underlying model changes.
 */
class DataUpdateCallback extends FeedRequest {
	final OptionModel owner;

	DataUpdateCallback(OptionModel s, final ContractID id) {
		super(id);
		this.owner = s;
	}

	@Override
	public void onData(Map<ContractID, FeedData> row) {
		// Resubscribes on any delivery where the ticker reports the contract and key invalid, even
		// when no price timer exists.
		if (!owner.getTicker().isValid(owner.getContract(), owner.getTickKey()))
			owner.resubscribe();

		// Without a price timer, nothing is updated and no tick is sent. A null map is also
		// ignored.
		if (OptionModel.getPriceTimer(owner) != null) {
			if (row == null)
				return;

			FeedData entry = row.get(owner.getTicker().getUnderlyingId());

			// update data based on the underlying feed information.
			if (owner.updateFrom(entry)) {
				// The timer is updated only when updateFrom reports a change, but the tick below
				// is sent either way.
				synchronized (OptionModel.getPriceTimer(owner)) {
					OptionModel.getPriceTimer(owner).update(entry.getValue());
				}
			}

			// and force a tick to update it.
			owner.getTicker().tick(owner.getTickKey());
		}
	}
}
