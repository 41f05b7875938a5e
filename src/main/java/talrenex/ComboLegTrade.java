/*
 * Holds one combo leg's figures for a day type: reports go into a summary taken from the combo
 * row, and the amounts scale that summary's values by the leg's multiplier. Instance methods are
 * private and reached through static pass-throughs that take the trade as their first argument.
 */
package talrenex;

import jutils.Quantity;

final class ComboLegTrade {
    private final SummaryRow data;
    private Quantity value;
    private final boolean active; // whether the combo key holds this leg

    private boolean isActive() {
		return active;
	}

	private double getBuyAmount() {
		Quantity res = value;
		if (!Quantity.isValid(res)) {
			// Double.MAX_VALUE marks an unknown amount while the multiplier is not valid, for
			// example before the contract lookup has answered.
			return Double.MAX_VALUE;
		}
		// Example: a multiplier of 100 and a net value of 2.5 give 250.0.
		res = value.multiply(data.getNetValue());
		return res.doubleValue();
	}

	private double getSellAmount() {
		Quantity res = value;
		if (!Quantity.isValid(res)) {
			return Double.MAX_VALUE;
		}
		res = value.multiply(data.getGrossValue());
		return res.doubleValue();
	}

	private double getCommission() {
		return data.getCommission();
	}

	private double getSecFees() {
		return data.getFees();
	}

	private void setValue(Quantity value) {
		this.value = value;
	}

	private ComboLegTrade(ComboPositionRow combo, SummaryRow$DayDataType type, int conid, String execID) {
		// The summary is fetched from the combo row once, at construction.
		data = combo.getSummary(type);
		boolean exists = true;
		// Without a combo key the error is logged and the leg counts as active; otherwise it is
		// active only when the key gives its contract a ratio above zero.
		if (combo.getComboKey() == null) {
			ComboLegAggregator.getLogger().error("combo leg trade data cannot be created without combo key, execID: {}" , execID);
		} else {
			exists = combo.getComboKey().getLegRatio(String.valueOf(conid)) > 0;
		}
		active = exists;
	}
	
	private void addReport(ExecutionRecord report) {
		data.addRecord(report);
	}

	private void removeReport(ExecutionRecord report) {
		data.addCommissionRecord(report);
	}

	private void close() {
        data.processPending();
    }

	ComboLegTrade(ComboPositionRow combo, SummaryRow$DayDataType type, int conid, String execID, ComboLegResolveCallback unused) {
		this(combo, type, conid, execID);
	}

	static void addReport(ComboLegTrade trade, ExecutionRecord report) {
		trade.addReport(report);
	}

	static void setValue(ComboLegTrade trade, Quantity value) {
		trade.setValue(value);
	}

	static void removeReport(ComboLegTrade trade, ExecutionRecord report) {
		trade.removeReport(report);
	}

	static void close(ComboLegTrade trade) {
		trade.close();
	}

	static double getSecFees(ComboLegTrade trade) {
		return trade.getSecFees();
	}

	static double getCommission(ComboLegTrade trade) {
		return trade.getCommission();
	}

	static boolean isActive(ComboLegTrade trade) {
		return trade.isActive();
	}

	static double getBuyAmount(ComboLegTrade trade) {
		return trade.getBuyAmount();
	}

	static double getSellAmount(ComboLegTrade trade) {
		return trade.getSellAmount();
	}
}
