package feature.performance.portfolio;

import jtable.basic.CellContext;

/**
 * Tells the table model's listeners that all its data changed.
 */
class TableDataChangedTask implements Runnable {
	private final CellContext model;

	TableDataChangedTask(CellContext model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.fireTableDataChanged();
	}
}
