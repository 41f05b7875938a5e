package feature.partitions.ui;

import feature.partitions.PartitionEntry;

class ActivePartitionPredicate implements jutils.pattern.functor.Transformer2<PartitionEntry, Boolean> {

	final PartitionTableModel owner;

	ActivePartitionPredicate(PartitionTableModel owner) {
		this.owner = owner;
	}

	@Override
	public Boolean apply(PartitionEntry input) {
		// Entries without a partition are never active, so the account is never read through null.
		if (input.getPartition() == null) return false;

		// true when the account of the entry's partition is active
		return input.getPartition().getAccount().isActive();
	}
}
