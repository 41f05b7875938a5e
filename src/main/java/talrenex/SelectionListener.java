package talrenex;

import allocation.profiles.AllocationProfile;

import jalrotor.def.AccountSpec;

import jfa.groups.Group;

/**
 * Told what the user selected in an account selector: an account, an account group or an
 * allocation profile.
 */
public interface SelectionListener {

	/** An account (or the combined account) was selected. */
	void accountSelected(AccountSpec account);

	/** An account group was selected. */
	void groupSelected(Group group);

	/** An allocation profile was selected. */
	void profileSelected(AllocationProfile profile);
}
