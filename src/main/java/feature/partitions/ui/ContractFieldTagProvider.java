/*
 * Gives the contract-field tags an exchange needs, always starting with LEG_RATIO_DETAILS.
 */
package feature.partitions.ui;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;

import jcolumn.ContractTagSupplier;

import jfix.ExchangeInfo;

class ContractFieldTagProvider extends ContractTagSupplier {

	final ContractFieldProvider owner;

	ContractFieldTagProvider(ContractFieldProvider owner) {
		this.owner = owner;
	}

	@Override
	public List<ContractFieldTag> getTags(ExchangeInfo ei) {
		// The exchange's own tags come after; a tag the exchange also lists is not removed, so it
		// can appear twice.
		List<ContractFieldTag> result = new ArrayList<>();
		result.add(ContractFieldTag.LEG_RATIO_DETAILS); // Always add this
		result.addAll(ei.getFieldTags());
		return result;
	}

}
