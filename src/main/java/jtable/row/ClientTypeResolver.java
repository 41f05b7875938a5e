/*
 * Resolves an order row to its contract, returning null for a null row instead of calling
 * getContract.
 */
package jtable.row;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.model.AccountResolver;

final class ClientTypeResolver implements AccountResolver {

	@Override
	public Contract2 resolve(final OrderRow intCon) {

		OrderRow result = intCon;

		if (result == null) {

			return null;
		}
		return result.getContract();
	}
}
