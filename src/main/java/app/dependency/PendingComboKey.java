/*
 * Placeholder combo key that reads its id from the owning ComboKeyRef on each call.
 */
package app.dependency;

import jalvatra.api.ComboKeyITF;

class PendingComboKey implements ComboKeyITF {
	final ComboKeyRef owner;

	PendingComboKey(ComboKeyRef b) {
		this.owner = b;
	}

	@Override
	public String getId() {
		return ComboKeyRef.getKey(this.owner);
	}
}
