/*
 * Column selection for the partition table. Each call hands the exchange to a tag resolver that is
 * built once, in the constructor, around this provider, and returns that resolver's list
 * unchanged.
 */
package feature.partitions.ui;

import java.util.List;

import jclient.ContractFieldTag;

import jcolumn.ColumnSelection;
import jcolumn.FieldTagResolver;

import jfix.ExchangeInfo;

class ContractFieldProvider implements ColumnSelection {
	private final FieldTagResolver fieldProvider;
	final PartitionTableModel owner;

	ContractFieldProvider(final PartitionTableModel owner) {
		this.owner = owner;
		this.fieldProvider = new ContractFieldTagProvider(this);
	}

	@Override
	public List<ContractFieldTag> getFields(final ExchangeInfo n) {
		return this.fieldProvider.resolve(n);
	}
}
