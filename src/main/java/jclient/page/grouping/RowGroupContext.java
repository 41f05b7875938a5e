/*
 * A ChangeableRow that ties a contract, returned by getModel, to a FinancialsPeriod and the
 * CellValueCalculator it was made with. Those two are exposed only as package fields.
 */
package jclient.page.grouping;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.Contract2;

/**
 * Association between a model, a row and a factory
 */
class RowGroupContext extends ChangeableRow {
	final FinancialsPeriod grouping;
	final Contract2 model;
	final CellValueCalculator factory;

	RowGroupContext(CellValueCalculator factory, BlotterComponent blotterComponent, FinancialsPeriod obj, Contract2 model) {
		super(blotterComponent);
		this.factory = factory;
		this.grouping = obj;
		this.model = model;
	}

	@Override
	public Contract2 getModel() {
		return model;
	}

}
