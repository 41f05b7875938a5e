package jcolumn;

import jclient.Order;

/** Matches orders that do not go through a transponder: the direct quote marker. */
class DirectTransponderFilter extends TransponderFilter {

	public DirectTransponderFilter(String name) {
		super(name);
	}

	@Override
	public boolean matches(Order r) {
		return r != null && matchesTransponder(r);
	}
}
