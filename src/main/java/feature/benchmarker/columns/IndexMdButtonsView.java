package feature.benchmarker.columns;

import feature.mdbuttons.MdButtonsView;

import app.marketdata.MarketDataType;

import jclient.record.KeepAlivePreference;

/**
 * The market data button of the index change column: shown in a comparison row's cell in place of
 * the value while the index's market data is not permitted. One view serves every cell of the
 * column; it is pointed at the row's contract before each cell is drawn.
 */
class IndexMdButtonsView extends MdButtonsView {
	final BenchmarkerComparisonIndexPctColumn column;

	IndexMdButtonsView(BenchmarkerComparisonIndexPctColumn column, MarketDataType marketDataType,
			KeepAlivePreference keepAlivePreference, boolean showLabels) {
		super(marketDataType, keepAlivePreference, showLabels);
		this.column = column;
	}

	/** The column whose cells show this button. */
	BenchmarkerComparisonIndexPctColumn getColumn() {
		return column;
	}
}
