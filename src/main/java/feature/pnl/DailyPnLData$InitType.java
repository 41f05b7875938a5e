package feature.pnl;

/**
 * How a daily PnL entry starts out; each kind creates its own data object.
 */
public enum DailyPnLData$InitType {
	/** Entry fed by live position updates. */
	LIVE {
		@Override
		public DailyPnlData create() {
			return new LiveDailyPnlData(this);
		}
	},
	/** Entry created on demand before any update arrives. */
	DEFAULT {
		@Override
		public DailyPnlData create() {
			return new DefaultDailyPnlData(this);
		}
	};

	/** Creates a new, empty data object of this kind. */
	public abstract DailyPnlData create();
}
