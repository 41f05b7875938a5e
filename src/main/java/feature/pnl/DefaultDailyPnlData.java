package feature.pnl;

/**
 * Daily PnL data whose init type is always DEFAULT.
 */
class DefaultDailyPnlData extends DailyPnlData {
	final DailyPnLData$InitType$2 initType;

	DefaultDailyPnlData(DailyPnLData$InitType$2 defaultDailyPnlData) {
	    super(null);
		this.initType = defaultDailyPnlData;
	}

	@Override
	public DailyPnLData$InitType getInitType() {
		return DailyPnLData$InitType.DEFAULT;
	}
}
