/*
 * Row filter on description text. When getFlags returns non-null, it accepts a row only if it is a
 * ModelGroupRow whose description matches the stored text via StringUtils.matches. All other rows
 * fail.
 */
package feature.partitions.ui;

import jclient.TableRow;

import jutils.StringUtils;

import trader.common.data.table.ContractKey;

class DescriptionMatcher implements ContractKey {
	final String text;
	final PartitionTableModel owner;

	DescriptionMatcher(final PartitionTableModel owner, final String s) {
		this.owner = owner;
		this.text = s;
	}

	@Override
	public boolean accept(TableRow row) {
		int[] array = PartitionTableModel.getFlags();
		boolean b = row instanceof ModelGroupRow;
		if(array != null) {
			if(!b) {
				b = false;
				return b;
			}
	
			b = StringUtils.matches(((ModelGroupRow)row).getDescription(), this.text);
		}

		// Without a flags array, any ModelGroupRow is accepted regardless of its description.
		if(array == null) {
			return b;
		}
		
		if(b) {
			return true;
		}

		b = false;
		return b;
	}
}
