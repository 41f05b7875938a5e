package veldaren.contract;

import belvalio.chart.ChartData;

import jclient.Contract2;

/**
 * Acts on what is entered in a symbol field of a chart: chart data, a plain contract, or a clear.
 */
public abstract class ChartContractHandler implements AbstractSymbolField.EntryListener {

	private final AbstractSymbolField source;

	protected ChartContractHandler(AbstractSymbolField source) {
		this.source = source;
		if (source != null) {
			source.addEntryListener(this);
		}
	}

	public AbstractSymbolField getSource() {
		return source;
	}

	@Override
	public void entered(Object entry) {
		if (entry instanceof ChartData) {
			handleChartData((ChartData) entry);
		} else if (entry instanceof Contract2) {
			handleContract((Contract2) entry);
		} else if (entry == null) {
			handleClear();
		}
	}

	/** A contract was entered. */
	protected abstract void handleContract(Contract2 contract);

	/** The field was cleared. */
	protected abstract void handleClear();

	/** Chart data was entered. */
	protected abstract void handleChartData(ChartData data);
}
