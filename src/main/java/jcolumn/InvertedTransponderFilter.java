package jcolumn;

import jclient.Order;

/** Matches orders that go through a transponder: the inverted quote marker. */
class InvertedTransponderFilter extends TransponderFilter {

	public InvertedTransponderFilter(String name) {
		super(name);
	}

	@Override
	public boolean matches(Order r) {
		return r != null && !matchesTransponder(r);
	}
}
