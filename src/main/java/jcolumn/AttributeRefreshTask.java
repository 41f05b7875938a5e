/*
 * Runnable that, when run, asks the shared context's attribute registry to refresh one attribute
 * by its id, passing true.
 */
package jcolumn;

import norrivio.Attribute;

final class AttributeRefreshTask implements Runnable {
	final Attribute attribute;


	AttributeRefreshTask(Attribute attribute) {
		this.attribute = attribute;
	}

	@Override
	public void run() {
		Column.getContext().getAttributeRegistry()
				.refresh(attribute.getId(), true);
	}


}
