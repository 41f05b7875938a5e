package feature.clearing;

import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

/**
 * What a clearing field shows and edits: the account and its name, the allocation method, the
 * clearing rules that apply, the default clearing and the clearing profiles.
 */
public interface ClearingProfile2 {

    AccountSpec getAccount();

    String getAccountName();

    /** The allocation method of a group or allocation account; empty when none. */
    String getAllocationMethod();

    ClearingEvent getClearingEvent();

    ClearingStatus getDefaultClearing();

    /** Whether the account can be changed in the field. */
    boolean isEditable();

    /** Whether the field offers account search. */
    boolean getSettings();

    /** The clearing profiles, one per leg; null when there are none. */
    FinancialValue[] getProfiles();
}
