package jcolumn;

import jclient.Contract2;
import jclient.TableRow;
import jcolumn.model.AccountResolver;

final class PositionValueProvider implements AccountResolver {

	/**
	 * Returns the contract of the row, or null when there is no row.
	 */
	@Override
	public Contract2 getPositionValue(TableRow row) {
	    // In release mode a null row gives null instead of a contract.
	    return Column.isReleaseMode() ? ((row == null) ? null : row.getContract()) : row.getContract();
	}

}
