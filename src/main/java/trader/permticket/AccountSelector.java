package trader.permticket;

import feature.font.FontType;

import veldaren.wintab.WintabAccountSelector$ShowReadOnlyAccounts;
import veldaren.wintab.ItemList;

/**
 * Account selector of an order ticket.
 */
class AccountSelector extends ItemList {
	final PositionEntry config;

	AccountSelector(PositionEntry model, FontType fontType, WintabAccountSelector$ShowReadOnlyAccounts showFlag) {
		super(fontType, showFlag);
		config = model;
	}

	/**
	 * Obtain state from the {@link PositionEntry} and the available accounts.
	 */
	@Override
	public boolean canSelect() {
		String flag = OrderEntryMode.getFlag();
		boolean enabled = PositionEntry.getAccountState(config).isEnabled();
		if (flag != null) {
			return enabled;
		}
		// Requires an enabled account state, at least one account, and an advisor or multi-account
		// setup. A single ordinary account gives nothing to choose.
		return enabled && getAccountModel().getAccounts().hasAny(true)
				&& (getAccountModel().isAdvisor() || getAccountModel().isMultiAccount());
	}
}
