/*
 * A ChangeableRow that carries one contract, returned by getModel, together with the
 * FinancialsPeriod that owns it.
 */
package jclient.page.grouping;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.Contract2;

/**
 * A class to associate a row with a model
 */
class ModelContext extends ChangeableRow {
	final FinancialsPeriod owner;
	final Contract2 model;

	ModelContext(FinancialsPeriod owner, BlotterComponent blotterComponent, Contract2 model) {
		super(blotterComponent);
		this.owner = owner;
		this.model = model;
	}

	@Override
	public Contract2 getModel() {
		return model;
	}
}
