package feature.clearing;

import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

import jcolumn.ColumnSource;

/**
 * The clearing profile of a combo edited in a table cell: every question goes to the profile of
 * the cell's column source. The field offers account search when asked to or when the profile
 * does. A new column source takes effect on the next call.
 */
class ColumnClearingProfile implements ClearingProfile2 {
	private ColumnSource source;
	private final boolean searchEnabled;

	ColumnClearingProfile(ColumnSource source, boolean searchEnabled) {
		this.source = source;
		this.searchEnabled = searchEnabled;
	}

	static void setColumnSource(ColumnClearingProfile profile, ColumnSource source) {
		profile.source = source;
	}

	private ClearingProfile2 target() {
		return source.getSource();
	}

	@Override
	public AccountSpec getAccount() {
		return target().getAccount();
	}

	@Override
	public String getAccountName() {
		return target().getAccountName();
	}

	@Override
	public String getAllocationMethod() {
		return target().getAllocationMethod();
	}

	@Override
	public ClearingEvent getClearingEvent() {
		return target().getClearingEvent();
	}

	@Override
	public ClearingStatus getDefaultClearing() {
		return target().getDefaultClearing();
	}

	@Override
	public boolean isEditable() {
		return target().isEditable();
	}

	@Override
	public boolean getSettings() {
		return searchEnabled || target().getSettings();
	}

	@Override
	public FinancialValue[] getProfiles() {
		return target().getProfiles();
	}
}
