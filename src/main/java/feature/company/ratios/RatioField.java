/*
 * Lists the fundamental ratios the server reports, each pairing the key it arrives under with a
 * column header, a full name and a tooltip description. A static map built once from values()
 * turns a server key back into its constant; RatioDefinition.forKey, and through it RatioTooltips,
 * go through that map, while RatioLabels scans values() itself. Ratio registers one entry per
 * constant, in declaration order, so reordering the constants reorders that registry.
 */
package feature.company.ratios;

import java.util.HashMap;
import java.util.Map;

/**
 * The fundamental ratios the fundamentals columns show, each with the key the server reports it
 * under.
 */
public enum RatioField implements RatioDefinition {

	/**
	 * The constant name and the server key differ for the first nine entries, e.g. MARKET_CAP
	 * arrives as "MKTCAP"; lookups in this package go by the key, not the name.
	 */
	MARKET_CAP("MKTCAP", "Mkt Cap", "Market Capitalization", "Price times shares outstanding."),
	EPS_GROWTH("EPSTRENDGR", "EPS Growth", "EPS Growth Rate", "Five-year growth rate of earnings per share."),
	PE_EXCL_EXTRAORDINARY("PEEXCLXOR", "P/E", "P/E excluding Extraordinary Items",
			"Price divided by earnings per share before extraordinary items, trailing twelve months."),
	QUICK_ACID_TEST("QQUICKRATI", "Quick Ratio", "Quick Ratio (Acid Test)",
			"Cash, short-term investments and receivables divided by current liabilities."),
	ROE("TTMROEPCT", "ROE", "Return on Average Equity", "Net income divided by average common equity, trailing twelve months."),
	PRICE_TO_BOOK("PRICE2BK", "P/B", "Price to Book Ratio", "Price divided by book value per share."),
	PRICE_TO_TANGIBLE_BOOK("PR2TANBK", "P/Tan Book", "Price to Tangible Book Ratio",
			"Price divided by tangible book value per share."),
	TTM_ROA_PCT("TTMROAPCT", "ROA", "Return on Average Assets", "Net income divided by average total assets, trailing twelve months."),
	TTM_ROI_PCT("TTMROIPCT", "ROI", "Return on Investment", "Net income divided by average long-term capital, trailing twelve months."),
	APTMGNPCT("APTMGNPCT", "Pretax Mgn", "Pretax Margin", "Pretax income divided by revenue, last fiscal year."),
	AROAPCT("AROAPCT", "ROA (FY)", "Return on Average Assets (FY)", "Net income divided by average total assets, last fiscal year."),
	AROIPCT("AROIPCT", "ROI (FY)", "Return on Investment (FY)", "Net income divided by average long-term capital, last fiscal year."),
	EPSCHNGYR("EPSCHNGYR", "EPS Chg", "EPS Change", "Change of earnings per share from the same quarter a year ago."),
	FRAC52WK("FRAC52WK", "52W Range %", "Price as % of 52 Week Range",
			"Where the last price stands between the 52-week low and high."),
	PR13WKPCT("PR13WKPCT", "13W Chg %", "13 Week Price Change", "Price change over the last 13 weeks."),
	PR1WKPCT("PR1WKPCT", "1W Chg %", "1 Week Price Change", "Price change over the last week."),
	PR4WKPCT("PR4WKPCT", "4W Chg %", "4 Week Price Change", "Price change over the last 4 weeks."),
	PR52WKPCT("PR52WKPCT", "52W Chg %", "52 Week Price Change", "Price change over the last 52 weeks."),
	PRYTDPCTR("PRYTDPCTR", "YTD Chg %", "Year to Date Price Change", "Price change since the start of the year."),
	REVCHNGYR("REVCHNGYR", "Rev Chg", "Revenue Change", "Change of revenue from the same quarter a year ago."),
	REVTRENDGR("REVTRENDGR", "Rev Growth", "Revenue Growth Rate", "Five-year growth rate of revenue."),
	TTMEPSCHG("TTMEPSCHG", "EPS Chg TTM", "EPS Change TTM", "Change of trailing twelve months EPS from a year ago."),
	TTMGROSMGN("TTMGROSMGN", "Gross Mgn", "Gross Margin", "Gross profit divided by revenue, trailing twelve months."),
	TTMNPMGN("TTMNPMGN", "Net Mgn", "Net Profit Margin", "Net income divided by revenue, trailing twelve months."),
	TTMOPMGN("TTMOPMGN", "Oper Mgn", "Operating Margin", "Operating income divided by revenue, trailing twelve months."),
	TTMPAYRAT("TTMPAYRAT", "Payout", "Payout Ratio", "Dividends divided by net income, trailing twelve months."),
	TTMPTMGN("TTMPTMGN", "Pretax Mgn TTM", "Pretax Margin TTM", "Pretax income divided by revenue, trailing twelve months."),
	TTMREVCHG("TTMREVCHG", "Rev Chg TTM", "Revenue Change TTM", "Change of trailing twelve months revenue from a year ago.");

	/**
	 * Filled in the static block rather than in the constructor, because an enum's static fields
	 * are not yet set while its constants are built. Keys must stay unique: a repeated key would
	 * overwrite the earlier constant here, while Ratio's putIfAbsent keeps the first.
	 */
	private static final Map<String, RatioField> BY_KEY = new HashMap<>();

	static {
		for (RatioField f : values()) {
			BY_KEY.put(f.key, f);
		}
	}

	/**
	 * The server key, which both BY_KEY here and Ratio's registry index by.
	 */
	private final String key;
	private final String shortName;
	private final String displayName;
	private final String description;

	RatioField(String key, String shortName, String displayName, String description) {
		this.key = key;
		this.shortName = shortName;
		this.displayName = displayName;
		this.description = description;
	}

	/** The field with the given server key, or null. */
	static RatioField byKey(String key) {
		// The match is exact and case-sensitive, so "mktcap" finds nothing here, whereas
		// Ratio.forAbbreviation trims and upper-cases first; null returns null without a lookup.
		return key == null ? null : BY_KEY.get(key);
	}

	@Override
	public String fieldKey() {
		return key;
	}

	@Override
	public String shortName() {
		return shortName;
	}

	@Override
	public String displayName() {
		return displayName;
	}

	@Override
	public String description() {
		return description;
	}
}
