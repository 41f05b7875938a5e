package trader.rebalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

/** The contracts of a rebalance view whose snapshots are asked for: those of its current rows. */
public class SnapshotRequests {

	private final Set<Contract2> contracts = Collections.synchronizedSet(new LinkedHashSet<>());

	/** Replaces the contracts with those of the current rows. */
	public void reset(List<Contract2> current) {
		synchronized (contracts) {
			contracts.clear();
			if (current != null) {
				contracts.addAll(current);
			}
		}
	}

	public boolean contains(Contract2 contract) {
		return contracts.contains(contract);
	}

	public List<Contract2> getContracts() {
		synchronized (contracts) {
			return new ArrayList<>(contracts);
		}
	}
}
