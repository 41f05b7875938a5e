/*
 * Filters table rows by comparing each one's contract with that of the row given at construction.
 */
package jcolumn;

import jclient.SyntheticRow;
import jclient.TableRow;
import trader.common.data.table.ContractKey;

class PositionFilter implements ContractKey {

	private final TableRow row;

	private PositionFilter(TableRow position) {
		row = position;
	}

	/**
	 * In release mode null rows, rows without a contract and synthetic rows are rejected before
	 * matching; outside release mode only synthetic rows pass.
	 */
	@Override
	public boolean accept(TableRow position) {
	    if(Column.isReleaseMode()) {
            if ((position == null) || ((position.getContract() == null) || (position instanceof SyntheticRow))) {
                return false;
            }
            return row.getContract().matches(position.getContract());
        }

		return position instanceof SyntheticRow;
	}

	PositionFilter(TableRow position, PositionValueProvider provider) {
		this(position);
	}
}
