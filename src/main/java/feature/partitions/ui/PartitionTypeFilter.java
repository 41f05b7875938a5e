package feature.partitions.ui;

import feature.partitions.Position;

import jclient.Contract2;
import jclient.OrderRow;

import jtable.row.RowFilter;

import jutils.StringUtils;

/**
 * Accepts non-null rows of type 20 with the owner's key, a non-future contract and the source's
 * type code.
 */
class PartitionTypeFilter implements RowFilter {
	final Position source;
	final ModelGroupRow owner;

	PartitionTypeFilter(ModelGroupRow owner, Position source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public boolean matches( OrderRow row) {
		return row != null 
				&& StringUtils.equal( (Object) row.getKey(), (Object) owner.getKey())		// belong to same model 
				&& !Contract2.isFuture( row.getContract())								// is not a future
				&& row.getRowType() == 20												// row type 20
				&& row.getContract().getTypeCode() == source.getTypeCode();				// and of same kind of partition 
	}
}
