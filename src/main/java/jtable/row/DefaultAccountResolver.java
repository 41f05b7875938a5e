package jtable.row;

import jclient.Contract2;
import jclient.TableRow;

import jcolumn.model.AccountResolver;

/**
 * Resolves a row to its own contract, which is how position columns read rows unless a column
 * supplies its own resolver.
 */
class DefaultAccountResolver implements AccountResolver {

	@Override
	public Contract2 getPositionValue(TableRow row) {
		return row == null ? null : row.getContract();
	}
}
