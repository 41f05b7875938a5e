/*
 * Parses a semicolon-separated key=value string into AltavistaData values, each tagged with the
 * display type it needs, such as a scaled percentage, a number or a date. parse chooses a subclass
 * by the asset class found in the text, and each item is then handed to populate, which fills the
 * field whose key matches. A static tick-override array is shared by every instance and every
 * call. While it is non-null, parse returns EMPTY, and a parse that gets through sets it to a new
 * four-element array unless StringUtils disables that. Callers must reset it with
 * setTickOverrides(null) before the next parse can succeed.
 */
package feature.altavista;

import java.util.StringTokenizer;

import jcolumn.altavista.AltavistaData;
import jcolumn.altavista.AltavistaDataType;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Base Altavista fields.
 */
public class AltavistaFields {
	private static final String CLSS_KEY = "CLSS";
	private static final String AUM_KEY = "AUM";
	private static final String EXP_KEY = "EXP";
	private static final String YTD_KEY = "TRYTD";
	private static final String TR1YR_KEY = "TR1YR";
	private static final String TR5YR_KEY = "TR5YR";
	private static final String TR10YR_KEY = "TR10YR";
	private static final String TRALL_KEY = "TRALL";
	private static final String TRDIF_KEY = "TRDIF";
	private static final String BAP_KEY = "BAP";
	private static final String CCNT_KEY = "CCNT";
	private static final String DFRQ_KEY = "DFRQ";
	private static final String RSI_KEY = "RSI";
	private static final String SPONSOR_KEY = "Sponsor";
	private static final String INCEPTION_KEY = "Incep";
	private static final String EQUITY_FILTER = "clss=equity";
	private static final String FI_FILTER = "clss=fi";
	private static final String FI_WORD = "fi";
	/**
	 * Shared result for unrecognized input. Nothing in parse populates it, so its getters return
	 * null.
	 */
	public static final AltavistaFields EMPTY = new AltavistaFields();
	private AltavistaData assetClassData;
	private AltavistaData aumData;
	private AltavistaData expenseData;
	private AltavistaData ytdData;
	private AltavistaData oneYearPerfData;
	private AltavistaData fiveYearData;
	private AltavistaData tenYearData;
	private AltavistaData allReturnsData;
	private AltavistaData differenceData;
	private AltavistaData bapData;
	private AltavistaData countData;
	private AltavistaData distributionFrequencyData;
	private AltavistaData rsiData;
	private AltavistaData sponsorData;
	private AltavistaData inceptionData;
	/**
	 * Static, so it is shared across all instances and threads. Key-based parsing only runs while
	 * it is null.
	 */
	private static String[] overrideTicks = null;

	public AltavistaData getAssetClassData() {
		return assetClassData;
	}

	public AltavistaData getAumData() {
		return aumData;
	}

	public AltavistaData getExpenseData() {
		return expenseData;
	}

	public AltavistaData getYtdData() {
		return ytdData;
	}

	public AltavistaData oneYearPerf() {
		return oneYearPerfData;
	}

	public AltavistaData getFiveYearData() {
		return fiveYearData;
	}

	public AltavistaData getTenYearData() {
		return tenYearData;
	}

	public AltavistaData getAllReturnsData() {
		return allReturnsData;
	}

	/**
	 * Returns the TRDIF value; the TR1YR value comes from oneYearPerf.
	 */
	public AltavistaData oneYearReturns() {
		return differenceData;
	}

	public AltavistaData getBapData() {
		return bapData;
	}

	public AltavistaData getCountData() {
		return countData;
	}

	public AltavistaData getDistributionFrequencyData() {
		return distributionFrequencyData;
	}

	public AltavistaData getRsiData() {
		return rsiData;
	}

	public AltavistaData getSponsorData() {
		return sponsorData;
	}

	public AltavistaData getInceptionData() {
		return inceptionData;
	}

	protected AltavistaFields() {
	}

	/**
	 * The first branch whose key matches StringUtils.matchesKey wins, and unknown keys are
	 * ignored. For example, "TR5YR=12.3" sets fiveYearData as a SCALED_PERCENTAGE, and a repeated
	 * key overwrites the earlier value.
	 */
	protected void populate(String key, String value) {
		String[] overrides = getTickOverrides();
		boolean matched = StringUtils.matchesKey(key, "CLSS");
		if (overrides == null) {
			if (matched) {
				// An "fi" class value is replaced by the display name of Tags.FIXED_INCOME; any
				// other class value is stored as given.
				if (StringUtils.matchesValue(value, "fi")) {
					assetClassData = new AltavistaData(Tags.FIXED_INCOME.getDisplayName(), AltavistaDataType.ASSET_CLASS);
					return;
				}

				assetClassData = new AltavistaData(value, AltavistaDataType.ASSET_CLASS);
				return;
			}

			if (StringUtils.matchesKey(key, "AUM")) {
				aumData = new AltavistaData(value, AltavistaDataType.VOLUME_FORMAT);
				return;
			}

			if (StringUtils.matchesKey(key, "EXP")) {
				expenseData = new AltavistaData(value, AltavistaDataType.NUMBER);
				return;
			}

			if (StringUtils.matchesKey(key, "TRYTD")) {
				ytdData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "TR1YR")) {
				oneYearPerfData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "TR5YR")) {
				fiveYearData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "TR10YR")) {
				tenYearData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "TRALL")) {
				allReturnsData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "TRDIF")) {
				differenceData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "BAP")) {
				bapData = new AltavistaData(value, AltavistaDataType.SCALED_PERCENTAGE);
				return;
			}

			if (StringUtils.matchesKey(key, "CCNT")) {
				countData = new AltavistaData(value, AltavistaDataType.NUMBER);
				return;
			}

			if (StringUtils.matchesKey(key, "DFRQ")) {
				distributionFrequencyData = new AltavistaData(value, AltavistaDataType.DISTRIBUTION_FREQUENCY);
				return;
			}

			if (StringUtils.matchesKey(key, "RSI")) {
				rsiData = new AltavistaData(value, AltavistaDataType.NUMBER);
				return;
			}

			if (StringUtils.matchesKey(key, "Sponsor")) {
				sponsorData = new AltavistaData(value, AltavistaDataType.TEXT);
				return;
			}

			// Incep is tested last and reaches the shared assignment below.
			matched = StringUtils.matchesKey(key, "Incep");
		}

		if (matched) {
			inceptionData = new AltavistaData(value, AltavistaDataType.DATE);
		}

	}

	public static AltavistaFields parse(String data) {
		AltavistaFields fields = null;

		String[] ret = getTickOverrides();
		String[] items = data.split(";");
		// The class test is a case-insensitive substring search over the whole string, and equity
		// is checked before fixed income. "CLSS=Equity" anywhere selects ETF fields, and
		// "clss=fixed" also matches "clss=fi".
		boolean classMatched = isEquityClass(data);
		if (ret == null && classMatched) {
			fields = new AltavistaEtfFields();
		} else {
			if (ret == null) {
				classMatched = isFiClass(data);
			}
			if (classMatched) {
				fields = new AltavistaFiFields();
			}
			// Reached with overrides set or with neither class found; the input is logged and
			// EMPTY is returned.
			if (ret != null || !classMatched) {
				StringUtils.logError("Invalid altavista ETF gettick: " + data);
				return EMPTY;
			}
		}

		for (String varData : items) {
			try {
				// An item without '=' or with an empty key or value yields fewer than two tokens
				// and is skipped. Only the first two tokens are used, so "a=b=c" stores "b" under
				// "a".
				StringTokenizer tokenizer = new StringTokenizer(varData, "=");
				if (tokenizer.hasMoreTokens()) {
					String tag = tokenizer.nextToken();
					if (tokenizer.hasMoreTokens()) {
						fields.populate(tag, tokenizer.nextToken());
					}
				}
			} catch (Exception e) {
				// A failing item is logged and the loop moves on to the next one.
				StringUtils.logError("Invalid Altavista ETF tick format: " + varData + ": " + e.getMessage());
			}
			if (ret != null) {
				break;
			}
		}

		// Once this runs, the override array is non-null, so later parse calls return EMPTY until
		// it is cleared.
		if (!StringUtils.isTickOverrideDisabled()) {
			setTickOverrides(new String[4]);
		}

		return fields;
	}

	/**
	 * Returns whether the lowercased text contains clss=equity.
	 */
	private static boolean isEquityClass(String data) {
		String[] ret = getTickOverrides();
		boolean result = data.toLowerCase().contains("clss=equity");
		if (ret == null) {
			if (result) {
				return true;
			}

			result = false;
		}

		return result;
	}

	/**
	 * Returns whether the lowercased text contains clss=fi.
	 */
	private static boolean isFiClass(String data) {
		String[] ret = getTickOverrides();
		boolean result = data.toLowerCase().contains("clss=fi");
		if (ret == null) {
			if (result) {
				return true;
			}

			result = false;
		}

		return result;
	}

	public static void setTickOverrides(String[] ticks) {
		overrideTicks = ticks;
	}

	public static String[] getTickOverrides() {
		return overrideTicks;
	}
}
