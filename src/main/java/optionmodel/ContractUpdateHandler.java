package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.PricingModel;
import com.ib.nia.service.ModelRequest;
import com.ib.nia.service.PriceFeedSubscription;

/**
 * Handler for a ContractID in order to attach the option model to the row.
 */
class ContractUpdateHandler extends ModelRequest {
	final OptionModel owner;

	ContractUpdateHandler(OptionModel s, final ContractID r) {
		super(r);
		this.owner = s;
	}

	@Override
	public void onModel(PricingModel model) {
		// Update the option model to calculate from.
		OptionModel.setPricingModel(owner, model);

		// A new model cancels and clears any existing price feed subscription, and the following
		// tick makes the owner recalculate from the model.
		if (OptionModel.getSubscription(owner) != null) {
			OptionModel.getSubscription(owner).cancel();
			OptionModel.setSubscription(owner, (PriceFeedSubscription) null);
		}

		// and force a tick to update it.
		owner.getTicker().tick(owner.getTickKey());
	}
}
