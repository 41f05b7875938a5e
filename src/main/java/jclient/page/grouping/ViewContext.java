/*
 * A ChangeableRow that carries one contract, returned by getModel, and the FinancialsPeriod that
 * owns it.
 */
package jclient.page.grouping;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.Contract2;

class ViewContext extends ChangeableRow {
	final FinancialsPeriod owner;
	final Contract2 model;

	ViewContext(FinancialsPeriod owner, BlotterComponent blotterComponent, Contract2 model) {
		super(blotterComponent);
		this.owner = owner;
		this.model = model;
	}

	@Override
	public Contract2 getModel() {
		return model;
	}
}
