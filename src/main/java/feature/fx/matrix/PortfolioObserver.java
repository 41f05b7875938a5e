package feature.fx.matrix;

import java.util.List;
import java.util.Set;

/** Adds the dropped currencies the matrix does not show yet as new rows and columns of it. */
class PortfolioObserver implements Runnable {
	final ColumnTransferHandler owner;
	final Set<String> currencies;

	PortfolioObserver(ColumnTransferHandler owner, Set<String> currencies) {
		this.owner = owner;
		this.currencies = currencies;
	}

	@Override
	public void run() {
		List<String> shown = owner.matrix.getCurrencies();
		ArColumns columns = new ArColumns();
		for (String name : shown) {
			columns.add(new FxMatrixColumn(name));
		}
		for (String name : currencies) {
			if (!shown.contains(name)) {
				columns.add(new FxMatrixColumn(name));
			}
		}
		owner.matrix.applyConfig(new FxMatrixConfig(columns));
	}
}
