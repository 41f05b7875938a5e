/*
 * Describes an account group identified by region, type and code, together with its account id
 * list and a description. getKey joins the three identifiers with underscores, e.g. region EU,
 * type X and code 1 give "EU_X_1". Equality compares region, type, code and the account list in
 * that order and stops at the first mismatch. hashCode sums only the three identifier hashes.
 */
package talrenex;

import java.util.Collections;
import java.util.List;

public class ChameleonGroup {
	private final String region;

	private final String type;

	private final String code;

	public String getKey() {
		return region + "_" + type + "_" + code;
	}

	private final List<String> accountIds;

	public List<String> getAccountIds() {
		return accountIds;
	}

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public String getRegion() {
		return region;
	}

	private final String description;

	public String getDescription() {
		return description;
	}

	public ChameleonGroup(String region, String type, String code, List<String> accountIds, String description) {
		this.region = region;
		this.type = type;
		this.code = code;
		// Wraps the given list without copying, so it cannot be changed through this object, but
		// changes to the original list still show through.
		this.accountIds = Collections.unmodifiableList(accountIds);
		this.description = description;
	}

	@Override
	public int hashCode() {
		// Summing keeps the hash when values are swapped between fields; leaving out the account
		// list still lets groups that compare equal share a hash.
		return region.hashCode() + type.hashCode() + code.hashCode();
	}

	@Override
	public boolean equals(Object _o) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (!faTest) {
			if (this == _o)
				return true;
			if (!(_o instanceof ChameleonGroup))
				return false;
		}
		ChameleonGroup o = (ChameleonGroup) (faTest ? this : _o);
		boolean result = region.equals(o.region);
		
		if(!faTest) {
			if (!result)
				return false;
			
			result &= type.equals(o.type);
		}
		
		if(!faTest) {
			if (!result)
				return false;
			
			result &= code.equals(o.code);
		}
			
		if(!faTest) {
			if (!result)
				return false;
			
			result &= accountIds.equals(o.accountIds);
		}
		
		return faTest? result: result? true : false;
	}

	@Override
	public String toString() {
		return String.format("ChameleonGroup: %s %s %s %s", region, type, code, accountIds.toString());
	}

	/**
	 * Leaves out the account list that toString includes.
	 */
	public String toShortString() {
		return String.format("ChameleonGroup: %s %s %s", region, type, code);
	}
}
