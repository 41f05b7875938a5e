package feature.pnl;

/**
 * Daily PnL data whose init type is always LIVE.
 */
class LiveDailyPnlData extends DailyPnlData {
	final DailyPnLData$InitType$1 initType;

	LiveDailyPnlData(DailyPnLData$InitType$1 liveDailyPnlData) {
	    super(null);
		this.initType = liveDailyPnlData;
	}

	@Override
	public DailyPnLData$InitType getInitType() {
		return DailyPnLData$InitType.LIVE;
	}
}
