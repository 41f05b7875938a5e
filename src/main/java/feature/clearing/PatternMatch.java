package feature.clearing;

import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

/**
 * The clearing profile of a combo that follows a profile source: every question goes to the
 * source's current profile. setProfileSource takes effect on the next call.
 */
class PatternMatch implements ClearingProfile2 {
	private ProfileSource source;

	PatternMatch(ProfileSource source) {
		this.source = source;
	}

	void setProfileSource(ProfileSource source) {
		this.source = source;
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
		return target().getSettings();
	}

	@Override
	public FinancialValue[] getProfiles() {
		return target().getProfiles();
	}
}
