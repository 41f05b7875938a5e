/*
 * Forwards each Contract2 it receives to its ChartPresenter through updateContract. When
 * CustomDate.getCustomStrings() is non-null, the update is dropped unless the captured account and
 * symbol still match the presenter's current ones.
 */
package feature.volatilitylab.base;

import jalrotor.models.Callback;

import jclient.Contract2;

import jutils.StringUtils;

class ContractListener implements Callback<Contract2> {
	final ChartPresenter model;
	final Contract2 account;
	final String symbol;

	ContractListener(ChartPresenter model, Contract2 account, String symbol) {
		this.model = model;
		this.account = account;
		this.symbol = symbol;
	}

	@Override
	public void execute(Contract2 contract) {
		String[] customStrings = CustomDate.getCustomStrings();
		ContractListener contractListener = this;
		if (customStrings != null) {
			// Reference comparison, so a different but equal Contract2 object still drops the
			// update.
			if (contractListener.account != model.getAccount()) {
				return;
			}
			contractListener = this;
		}
		if (customStrings != null) {
			// safeEquals compares the text of the captured symbol with the presenter's current
			// symbol.
			if (!StringUtils.safeEquals(contractListener.symbol, ChartPresenter.symbolOf(model))) {
				return;
			}
			contractListener = this;
		}

		contractListener.model.updateContract(contract);
		
	}
}
