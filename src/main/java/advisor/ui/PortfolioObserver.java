package advisor.ui;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingProfile2;
import feature.clearing.ClearingStatus;
import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * What the panel's method picker shows: the panel's account, group and method, and the entries
 * last loaded for it.
 */
class PortfolioObserver implements ClearingProfile2 {
	private final AllocationPanel panel;
	private volatile ClearingEvent clearingEvent = ClearingEvent.EMPTY;

	PortfolioObserver(AllocationPanel panel) {
		this.panel = panel;
	}

	void setClearingEvent(ClearingEvent event) {
		clearingEvent = event != null ? event : ClearingEvent.EMPTY;
	}

	@Override
	public AccountSpec getAccount() {
		final AccountSpec account = AllocationPanel.accountOf(panel);
		return account != null ? account : AllocationPanel.defaultAccountOf(panel);
	}

	/** The group or profile the panel allocates to; empty for a plain account. */
	@Override
	public String getAccountName() {
		return StringUtils.nullToEmpty(AllocationPanel.groupOf(panel));
	}

	@Override
	public String getAllocationMethod() {
		return StringUtils.nullToEmpty(AllocationPanel.methodNameOf(panel));
	}

	@Override
	public ClearingEvent getClearingEvent() {
		return clearingEvent;
	}

	/** The allocation default has no clearing of its own: the entry names the account alone. */
	@Override
	public ClearingStatus getDefaultClearing() {
		final AccountSpec account = getAccount();
		final String id = account == null ? "" : StringUtils.nullToEmpty(account.getAccountId());
		return new ClearingStatus(id, "", "", false, false, null);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean getSettings() {
		return true;
	}

	@Override
	public FinancialValue[] getProfiles() {
		return null;
	}
}
