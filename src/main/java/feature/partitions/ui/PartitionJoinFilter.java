/*
 * Accepts rows that could be joined with a given partition position. A row must share the owner
 * group row's key, have row type 20, be expandable and hold a PartitionPosition value.
 * jfix.ContractMatcher.sameJoin must also accept its target against the source's target. The
 * conditions short-circuit, so the PartitionPosition cast runs only after the instanceof check
 * passes.
 */
package feature.partitions.ui;

import feature.partitions.PartitionPosition;

import jclient.OrderRow;

import jtable.row.RowFilter;

import jutils.StringUtils;

class PartitionJoinFilter implements RowFilter {
	final PartitionPosition source;
	final ModelGroupRow owner;

	PartitionJoinFilter(ModelGroupRow owner, PartitionPosition source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public boolean matches( OrderRow row) {
		return row != null 
				&& StringUtils.equal( (Object) row.getKey(), (Object) owner.getKey())							// belong to same model 
				&& row.getRowType() == 20																		// is partition
				&& row.isExpandable()																			// is expandable
				&& ((ClosePriceExplanationColumn) row).getValue() instanceof PartitionPosition					// potentially allowed
				&& jfix.ContractMatcher.sameJoin( source.getOwner(), row.getContract(), source.getTarget(), 
						((PartitionPosition) ((ClosePriceExplanationColumn) row).getValue()).getTarget());  	// by partition conditions compatibility  
	}
}
