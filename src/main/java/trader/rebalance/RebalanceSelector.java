package trader.rebalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import talrenex.ChameleonGroup;

/**
 * What a rebalance view is opened on: one account, or a combo of accounts (the legs) taken from a
 * group. reset goes back to no selection.
 */
public class RebalanceSelector {

	private volatile List<String> legs = Collections.emptyList();

	/** Whether several accounts are selected. */
	public boolean isCombo() {
		return legs.size() > 1;
	}

	/** The combo selection; the legs are its accounts. */
	public RebalanceSelector getCombo() {
		return this;
	}

	/** The selected accounts. */
	public List<String> getLegs() {
		return legs;
	}

	/** Selects the accounts of the group. */
	public void select(ChameleonGroup group) {
		legs = group == null || group.getAccountIds() == null ? Collections.emptyList()
				: Collections.unmodifiableList(new ArrayList<>(group.getAccountIds()));
	}

	public void reset() {
		legs = Collections.emptyList();
	}
}
