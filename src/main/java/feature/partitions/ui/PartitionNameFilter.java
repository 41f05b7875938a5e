/*
 * Accepts non-null rows of type 21 that share the owner group row's key and whose display name
 * equals the given text, with both compared through StringUtils.equal.
 */
package feature.partitions.ui;

import jclient.OrderRow;

import jtable.row.RowFilter;

import jutils.StringUtils;

class PartitionNameFilter implements RowFilter {
	final String text;
	final ModelGroupRow owner;

	PartitionNameFilter(ModelGroupRow owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public boolean matches( OrderRow row) {
		return row != null 
				&& row.getRowType() == 21																		// it is partition
				&& StringUtils.equal( (Object) row.getKey(), (Object) owner.getKey())							// belong to same model 
				&& StringUtils.equal( row.getDisplayName(), text);  											// and has same name 
	}
}
