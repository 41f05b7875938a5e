/*
 * Groups a contract, a tick-by-tick type and a boolean flag as one value; the package-visible
 * constructor passes its first three arguments on to the private one.
 */
package cybezo.tickbytick;

import jclient.Contract2;

import jutils.Triple;

class DvTypeFlagTriple extends Triple<Contract2, TickByTickType, Boolean> {

	private DvTypeFlagTriple(final Contract2 contract, final TickByTickType type, final Boolean flag) {
		super(contract, type, flag);
	}

	DvTypeFlagTriple(final Contract2 contract, final TickByTickType type, final Boolean flag, final AccessKey key) {
		this(contract, type, flag);
	}

}
