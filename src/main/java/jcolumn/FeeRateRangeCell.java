/*
 * Builds a fee-rate range cell from a contract and a fee range summary. Both rates become percent
 * strings, and the HTML label reuses ShortableCell's rules for label, color and text color. A
 * positive, finite share count shows that count on bright green; otherwise the cell falls back to
 * the shortable level's label and color.
 */
package jcolumn;

import feature.shortablecols.FeeRateColumn;
import feature.slbrates.FeeRangeSummary;

import jclient.Contract2;

import ji18n.Language;

public final class FeeRateRangeCell {

	private final String lowRate;

	private final String highRate;

	private final String htmlText;

	public String getLowRate() {
		return lowRate;
	}

	public String getHighRate() {
		return highRate;
	}

	public String getHtml() {
		return htmlText;
	}

	public FeeRateRangeCell(Contract2 contract, FeeRangeSummary feeRangeSummary) {
		lowRate = FeeRateColumn.formatPercent(feeRangeSummary.getLowRate());
		highRate = FeeRateColumn.formatPercent(feeRangeSummary.getHighRate());
		String text = buildShortableText(contract, feeRangeSummary.getSharesAvailable(), feeRangeSummary.getShortableLevel());
		final String color = pickLowColor(contract, feeRangeSummary.getSharesAvailable(), feeRangeSummary.getShortableLevel());
		htmlText = ShortableCell.wrapHtml(text, color, ShortableCell.getTextColor(color));
	}

	/**
	 * Here low is the shares available and high the shortable level. Zero or below and
	 * Integer.MAX_VALUE both fall through to the level-based color, so only values like 5000 give
	 * bright green.
	 */
	private final static String pickLowColor(Contract2 contract, int low, int high) {
		if (low <= 0) {
			return ShortableCell.getColor(contract, high);
		} else if (low != Integer.MAX_VALUE) {
			return "#00F000";
		} else {
			return ShortableCell.getColor(contract, high);
		}
	}

	private final static String buildShortableText(Contract2 contract, int low, int high) {
		if (low <= 0) {
			return ShortableCell.getLabel(contract, high);
		} else if (low != Integer.MAX_VALUE) {
			// For example, 5000 is formatted by the shortable column's default state and then
			// placed into the Column_Tip_Shortable_number message.
			final String amount = ShortableColumn.getDefaultState().format(low);
			return Language.format("Column_Tip_Shortable_number", new String[]{amount});
		} else {
			return ShortableCell.getLabel(contract, high);
		}
	}

}
