/*
 * A picker entry that, when selected, points the owning panel at its default account, sets the
 * group to the all-accounts or all-non-proportional group, and sets the method to the first
 * non-null method of the matching list. The extended flag picks both the group and which method
 * list is read.
 */
package advisor.ui;

import fa.allocations.AllocationMethods$AllocationMethod;
import fa.allocations.AllocationParams;

import java.util.List;

import trader.common.tag.Tags;

/**
 * The picker entry for allocating to all accounts: "All" with the first favorite method, or, for
 * the extended entry, "AllNonProp" with the first non-proportional favorite.
 */
class AllAccountsEntry extends TargetTypeEntry {
	private final AllocationPanel panel;
	private final boolean extended;

	AllAccountsEntry(AllocationPanel panel, String key, boolean extended) {
		super(key);
		this.panel = panel;
		this.extended = extended;
		setLabel(extended ? Tags.ALL_ACCOUNTS.getText() + " (" + AllocationParams.ALL_NON_PROPORTIONAL + ")" : Tags.ALL_ACCOUNTS.getText());
		setTooltip(extended ? AllocationParams.ALL_NON_PROPORTIONAL : AllocationParams.ALL_GROUPS);
	}

	boolean isExtended() {
		return extended;
	}

	@Override
	void select(AllocationPanel target) {
		// A null target falls back to the panel given at construction, so the entry still works
		// when picked without one.
		final AllocationPanel owner = target != null ? target : panel;
		final List<AllocationMethods$AllocationMethod> methods = extended
				? AllocationPanel.secondaryMethodsOf(owner)
				: AllocationPanel.favoriteMethodsOf(owner);
		// Stays null when the list is empty or holds only nulls; assignMethodName then receives
		// null.
		String method = null;
		for (AllocationMethods$AllocationMethod m : methods) {
			if (m != null) {
				method = m.stringRepresentation();
				break;
			}
		}
		AllocationPanel.assignAccount(owner, AllocationPanel.defaultAccountOf(owner));
		AllocationPanel.assignGroup(owner, extended ? AllocationParams.ALL_NON_PROPORTIONAL : AllocationParams.ALL_GROUPS);
		AllocationPanel.assignMethodName(owner, method);
	}
}
