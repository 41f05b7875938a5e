package advisor.ui;

import fa.allocations.AllocationMethods$AllocationMethod;
import fa.allocations.AllocationParams;

import feature.clearing.ClearingItem;

/**
 * A picker entry for one favorite allocation method, used with all accounts: proportional
 * favorites go with the "All" group, non-proportional ones with "AllNonProp". A null method is an
 * empty entry that only keeps the list positions.
 */
class MethodRow extends TargetTypeEntry {
	private final AllocationMethods$AllocationMethod method;
	private final boolean nonProportional;

	private MethodRow(AllocationMethods$AllocationMethod method, boolean nonProportional) {
		super(method == null ? "" : method.stringRepresentation());
		this.method = method;
		this.nonProportional = nonProportional;
		if (method != null) {
			setLabel(method.tag().getText());
			setTooltip((nonProportional ? AllocationParams.ALL_NON_PROPORTIONAL : AllocationParams.ALL_GROUPS)
					+ ": " + method.tag().getText());
		} else {
			setLabel("");
		}
	}

	static ClearingItem create(AllocationMethods$AllocationMethod method, boolean nonProportional) {
		return new MethodRow(method, nonProportional);
	}

	AllocationMethods$AllocationMethod getMethod() {
		return method;
	}

	boolean isNonProportional() {
		return nonProportional;
	}

	/** An empty entry selects nothing. */
	@Override
	void select(AllocationPanel panel) {
		if (method == null) {
			return;
		}
		AllocationPanel.assignAccount(panel, AllocationPanel.defaultAccountOf(panel));
		AllocationPanel.assignGroup(panel, nonProportional ? AllocationParams.ALL_NON_PROPORTIONAL : AllocationParams.ALL_GROUPS);
		AllocationPanel.assignMethodName(panel, method.stringRepresentation());
	}
}
