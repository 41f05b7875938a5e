/*
 * Turns a contract and its shortable data into display values: a level label, a background color,
 * a text color, a swatch style, a shortable flag and optional HTML detail. The detail holds the
 * fee rate, the rebate rate and a link to the SLB tool. Everything is computed once in the
 * constructor. The label must come before the detail because computeDetail reads it, and
 * computeDetail also sets tooltip and descriptionSet. The static package helpers reuse the label,
 * color and HTML rules for other cells.
 */
package jcolumn;

import feature.shortablecols.FeeRateColumn;

import torlerel.ShortableTicks;

import jclient.Contract2;
import jclient.record.Owner;

import jfix.FixSession;

import ji18n.Language;

import veldaren.ColorSwatch;

import jutils.Palette;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Represents the shortability status of a contract.
 */
public final class ShortableCell {

	private static final String brightGreen = "#00F000";

	private static final String darkGreen = "#006400";

	private static final String red = "#CC0000";

	private static final String beige = "#EFEED2";

	/**
	 * Side length of each color swatch, used for both its width and its height.
	 */
	private static final int size = 7;

	private static final ColorSwatch shortableStyle = new ColorSwatch(size, size, Palette.red);

	private static final ColorSwatch warnStyle = new ColorSwatch(size, size, Palette.green);

	private static final ColorSwatch alertStyle = new ColorSwatch(size, size, Palette.darkGreen);

	private final String label;

	private final String color;

	private final String detail;

	private final boolean shortable;

	private final ColorSwatch style;

	/**
	 * Set only by computeDetail when a positive, finite share count exists; when set, it replaces
	 * the label in the displayed text.
	 */
	private String tooltip;

	private boolean descriptionSet; // true once the description link has been added to the detail

	/**
	 * Used only to make the SLB-tool link id unique per row.
	 */
	private final int rowIndex;

	public boolean isShortable() {
		return shortable;
	}

	public ColorSwatch getStyle() {
		return style;
	}

	public String getShortableLabel() {
		return style == shortableStyle ? Language.get("Not_Shortable") : Tags.SHORTABLE.getText();
	}

	public ShortableCell(Contract2 contract, Owner shortableData, int rowIndex) {
		this.rowIndex = rowIndex;
		final int level = shortableData.getShortableLevel();
		// Order matters here: computeDetail reads label, so label must be assigned first.
		label = computeLabel(contract, level);
		color = computeColor(contract, level);
		detail = computeDetail(contract, shortableData);
		shortable = computeShortable(contract, shortableData);
		style = computeStyle(contract, shortableData);
	}

	/**
	 * Not shortable when ShortableTicks reports the contract unavailable; otherwise shortable for
	 * any level above zero.
	 */
	private boolean computeShortable(Contract2 contract, Owner shortableData) {
		if (!ShortableTicks.isAvailable(contract)) {
			return false;
		}
		return shortableData.getShortableLevel() > 0;
	}

	/**
	 * A restricted contract gets the level-1 label whatever its level. Otherwise level 3 or more
	 * gives level-3 (the special variant for special contracts), level 2 gives level-2, level 1
	 * gives level-1, and zero or below gives none.
	 */
	private static String computeLabel(Contract2 contract, int level) {
		// map the shortable level to its label
		if (contract.isRestricted()) {
			return Tags.SHORTABLE_LEVEL_1.getText();
		}
		if (level > 2) {
			return contract.isSpecial() ? Tags.SHORTABLE_LEVEL_3_SPECIAL.getText()
					: Tags.SHORTABLE_LEVEL_3.getText();
		}
		if (level > 1) {
			return Tags.SHORTABLE_LEVEL_2.getText();
		}
		if (level > 0) {
			return Tags.SHORTABLE_LEVEL_1.getText();
		}
		return Tags.SHORTABLE_NONE.getText();
	}

	private final static String computeColor(Contract2 contract, int level) {
		// map the shortable level to its background color
		if (contract.isRestricted()) {
			return red;
		}
		if (level > 2) {
			return brightGreen;
		}
		if (level > 1) {
			return darkGreen;
		}
		if (level > 0) {
			return red;
		}
		return beige;
	}

	/**
	 * Blue text goes on bright green and beige backgrounds, and white text on red and dark green.
	 */
	private static final String computeTextColor(String color) {
		return (brightGreen.equals(color) || beige.equals(color)) ? "blue" : "white";
	}

	/**
	 * Restricted contracts and levels of 1 or below get shortableStyle, level 2 gets alertStyle,
	 * and level 3 or more gets warnStyle.
	 */
	public ColorSwatch computeStyle(Contract2 contract, Owner shortableData) {
		if (contract.isRestricted()) {
			return shortableStyle;
		}
		// map the shortable level to its style
		if (shortableData.getShortableLevel() > 2) {
			return warnStyle;
		}
		if (shortableData.getShortableLevel() > 1) {
			return alertStyle;
		}
		return shortableStyle;
	}

	private String computeDetail(Contract2 contract2, final Owner shortableData) {
		String result = "";

		// Detail is built only for labels other than none and level-1. Restricted contracts always
		// carry the level-1 label, so they never get detail.
		if (label != null && !label.equals(Tags.SHORTABLE_NONE.getText())
				&& !label.equals(Tags.SHORTABLE_LEVEL_1.getText())) {

			// Integer.MAX_VALUE is excluded along with zero and negative counts. So 5000 sets the
			// tooltip, while MAX_VALUE leaves it null.
			if (shortableData.getSharesAvailable() > 0 && shortableData.getSharesAvailable() != Integer.MAX_VALUE) {
				final int shareNum = shortableData.getSharesAvailable();
				final String shareAmount = ShortableColumn.getDefaultState().format(shareNum);
				tooltip = Language.format("Column_Tip_Shortable_number", new String[]{shareAmount});
			}

			String feeText = FeeRateColumn.formatPercent(shortableData.getFeeRate());

			// add link for additional slb description
			final String descriptionText = "(<a href='description'>" + Language.get("description") + "</a>)";

			if (StringUtils.isNotEmpty(feeText)) {
				result += Tags.FEE_RATE.getText() + ": " + feeText + " " + descriptionText + "<br>";
				// descriptionText is never empty, so this becomes true whenever a fee line is
				// added.
				descriptionSet = StringUtils.isNotEmpty(descriptionText);
			}

			final FixSession ctx = Column.getContext().getFixSession();
			// The null check keeps a missing FIX session from throwing; the session is fetched
			// again for the connected test.
			final boolean fixConnected = ctx != null && Column.getContext().getFixSession().isConnected();

			// the rebate is shown only while the FIX session is connected
			if (fixConnected && Contract2.isLendable(shortableData.getLendingType())) {

				final String rebateRate = FeeRateColumn.formatPercent(shortableData.getRebateRate());
				if (StringUtils.isNotEmpty(rebateRate)) {
					result += Tags.REBATE_RATE.getText() + ": " + rebateRate;
				}
			}

			if (StringUtils.isNotEmpty(feeText)) {
				// The id joins contract id, row index and request id. For example, contract 42 in
				// row 3 with request 7 gives slbTool_42_3_7.
				final String uniqueID = contract2.getContractId() + "_" + rowIndex + "_" + contract2.getRequestId();
				final String toolMessage;
				String exchange;
				exchange = contract2.getExchange();
				// The exchange is appended as @exchange only when it is not null, giving
				// symbol@exchange or just symbol.
				exchange = exchange != null ? "@" + contract2.getExchange() : "";
				exchange = contract2.getSymbol() + exchange;
				toolMessage = Language.format("Open_in_SLB_tool", new String[]{exchange});
				final String htmlToolFormat = String.format("<a href='slbTool_%s'>", uniqueID);
				final String endHtmlCommand = "</a>";
				final String htmlTool = htmlToolFormat + toolMessage + endHtmlCommand;
				result += "<br><br>" + htmlTool;
			}
		}

		// Returns null rather than an empty string when nothing was added, which getDisplayText
		// and getDetailHtml test for.
		return StringUtils.isNotEmpty(result) ? result : null;
	}

	/**
	 * Without detail, returns plain text: the share-count tooltip if set, else the label. With
	 * detail, returns the colored div followed by the detail.
	 */
	public String getDisplayText() {
		if (detail == null) {
			return StringUtils.isNotEmpty(tooltip) ? tooltip : label;
		}
		return getFullHtml();
	}

	private String getFullHtml() {
		final String styledHtml = getStyledHtml();
		return styledHtml + detail;
	}

	public String getStyledHtml() {
		final String s = StringUtils.isNotEmpty(tooltip) ? tooltip : label;
		return buildHtmlDiv(s, color, computeTextColor(color));
	}

	/**
	 * Wraps the label in a div with the given background and text colors and a 1px black border.
	 */
	private static final String buildHtmlDiv(String label, String color, String textColor) {
		final String tbuf = "<div style=\"background-color:" + color + ";color:" + textColor + ";" + "width=5px;"
				+ "height:5px;" + "border:1px solid #000;\">" + label + "</div>";
		return tbuf;
	}

	String getDetailHtml() {
		return (detail == null) ? null : getFullHtml();
	}

	boolean hasDescription() {
		return descriptionSet;
	}

	static String getTextColor(String color) {
		return computeTextColor(color);
	}

	static String wrapHtml(String label, String color, String textColor) {
		return buildHtmlDiv(label, color, textColor);
	}

	static String getColor(Contract2 contract, int level) {
		return computeColor(contract, level);
	}

	static String getLabel(Contract2 contract, int level) {
		return computeLabel(contract, level);
	}

}
