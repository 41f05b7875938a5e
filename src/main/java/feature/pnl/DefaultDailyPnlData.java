/*
 * Concrete DailyPnlData reporting the DEFAULT init type; its constructor stores its argument in
 * initType.
 */
package feature.pnl;

class DefaultDailyPnlData extends DailyPnlData {
	final DailyPnLData$InitType initType;

	DefaultDailyPnlData(DailyPnLData$InitType defaultDailyPnlData) {
	    super(null);
		this.initType = defaultDailyPnlData;
	}

	@Override
	public DailyPnLData$InitType getInitType() {
		return DailyPnLData$InitType.DEFAULT;
	}
}
