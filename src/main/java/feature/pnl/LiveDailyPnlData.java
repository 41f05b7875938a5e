/*
 * Concrete DailyPnlData reporting the LIVE init type; its constructor stores its argument in
 * initType.
 */
package feature.pnl;

class LiveDailyPnlData extends DailyPnlData {
	final DailyPnLData$InitType initType;

	LiveDailyPnlData(DailyPnLData$InitType liveDailyPnlData) {
	    super(null);
		this.initType = liveDailyPnlData;
	}

	@Override
	public DailyPnLData$InitType getInitType() {
		return DailyPnLData$InitType.LIVE;
	}
}
