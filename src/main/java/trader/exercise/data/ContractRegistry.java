/*
 * Maps contract ids to exercise contracts in a concurrent map, so threads can register and look up
 * entries without extra locking. It also builds a debug listing with one tab-indented line per
 * contract.
 */
package trader.exercise.data;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class ContractRegistry {

	private final ConcurrentHashMap<Integer,ExerciseContract> contracts = new ConcurrentHashMap<>();
	
	private ContractRegistry() {}
		
	public ExerciseContract register(int conid, ExerciseContract contract) {
		// putIfAbsent makes the first registration win: a later call for the same id returns the
		// contract already stored, so callers must use the returned instance rather than their
		// argument.
		ExerciseContract currentlyMapped = this.contracts.putIfAbsent(new Integer(conid), contract);
		if (currentlyMapped != null) return currentlyMapped;
		return contract;
	}

	public ExerciseContract find(int conid) {
		return this.contracts.get(new Integer(conid));
	}

	public Iterator<ExerciseContract> iterateContracts() {
		// The iterator is weakly consistent and does not fail if contracts are registered during
		// iteration.
		return this.contracts.values().iterator();
	}
	
	private String buildDescription() {
		StringBuilder b = new StringBuilder();
		
		for (ExerciseContract ec : this.contracts.values()) {
			b.append("\t" + ec.describe() + "\n");
		}
		
		return b.toString();
	}

	ContractRegistry(PortfolioChangeListener marker) {
		this();
	}

	static String describeContracts(ContractRegistry registry) {
		return registry.buildDescription();
	}
}
