package com.ib.chart.spreadanalyzer.business;

/**
 * Settings of the spread analyzer's exchanges with the risk server.
 */
public final class SpreadAnalyzerRiskNav {

	private SpreadAnalyzerRiskNav() {
	}

	/**
	 * Who asks for an underlying price: how long the request may wait and whether the mark price
	 * generic tick is tried when neither a last nor a mark price is there.
	 */
	public enum UnderlyingSource {
		SPREAD_ANALYZER(5000, true);

		private final int timeoutMillis;
		private final boolean markPriceGenTick;

		UnderlyingSource(int timeoutMillis, boolean markPriceGenTick) {
			this.timeoutMillis = timeoutMillis;
			this.markPriceGenTick = markPriceGenTick;
		}

		/** Milliseconds a price request may wait for data. */
		public int timeout() {
			return timeoutMillis;
		}

		public boolean queryPlPriceGenTick() {
			return markPriceGenTick;
		}
	}
}
