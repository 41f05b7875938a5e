/*
 * Answers type queries from a plain set of names instead of parsed entries. When primaryGuard is
 * nonzero, a null set reports no types.
 */
package syvivio;

import java.util.Set;

final class SetIbTypes extends IbTypes {
	final Set types;

	SetIbTypes(Set types) {
		super((SetIbTypes) null);
		this.types = types;
	}

	@Override
	public boolean hasType(String type) {
		int guard = OrderType.primaryGuard();
		if (guard != 0 && this.types == null) return false;
		return this.types.contains(type);
	}
}
