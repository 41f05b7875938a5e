package feature.models.checkbalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model the balance check found out of balance: its name, the accounts and contracts whose
 * positions stray from it, and why.
 */
public class PercentLookup {
	private final String modelName;
	private final List<String> unbalancedAccounts;
	private final List<String> unbalancedContracts;
	private final String reason;

	public PercentLookup(String modelName, List<String> unbalancedAccounts, List<String> unbalancedContracts, String reason) {
		this.modelName = modelName;
		this.unbalancedAccounts = Collections.unmodifiableList(new ArrayList<>(unbalancedAccounts));
		this.unbalancedContracts = Collections.unmodifiableList(new ArrayList<>(unbalancedContracts));
		this.reason = reason;
	}

	public String getModelName() {
		return modelName;
	}

	/** The accounts of the model whose positions stray from it. */
	public List<String> getUnbalancedAccounts() {
		return unbalancedAccounts;
	}

	/** The contracts whose positions stray from the model. */
	public List<String> getUnbalancedContracts() {
		return unbalancedContracts;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public String toString() {
		return modelName;
	}
}
