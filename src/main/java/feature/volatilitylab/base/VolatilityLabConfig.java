/*
 * Stores the VolatilityLab configuration: custom quote elements, visible and recently used time
 * periods, skew chart defaults for each OptionSkewMode, and caches for strikes and exchanges. The
 * constructor leaves most fields null. initialize then runs the TraderConfig setup and fills in
 * defaults for the missing ones. The title, hotkey manager and buttons manager are reported as
 * null, isEnabled reports false, and the font comes from the VOLATILITY_LAB font type.
 */
package feature.volatilitylab.base;

import feature.font.FontType;
import feature.volatilitylab.skew.ChartType;
import feature.volatilitylab.skew.OptionSkewMode;

import solleza.settings.Bars;
import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriodDataArray;
import solleza.settings.TimePeriods;

import java.awt.Font;

import jclient.ClientContext;

import cybezo.settings.RecentlyUsedTimePeriods;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.ConfigType;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

public class VolatilityLabConfig extends TraderConfig {  

	public final static FontType fontType = FontType.VOLATILITY_LAB;

	/**
	 * Unlike the other fields, the quote elements are created when the object is built, not only
	 * during initialize.
	 */
	private ArQuoteElements m_customQuoteElement1 = new ArQuoteElements();
	private TimePeriodDataArray m_regularVisibleTimePeriod;
	private RecentlyUsedTimePeriods m_recentTimePeriods;
	private SkewChartDefaultsMap m_skewChartDefaults;
	private StrikeCacheMap m_strikeCacheMap;
	private ExchangeCacheMap m_exchangeCacheMap;

	public ArQuoteElements getCustomQuoteElements() {
		return m_customQuoteElement1;
	}

	public TimePeriodDataArray getRegularVisibleTimePeriods() {
		return m_regularVisibleTimePeriod;
	}

	public RecentlyUsedTimePeriods getRecentTimePeriods() {
		return m_recentTimePeriods;
	}

	/** Set in the saved settings when the lab's typed fields offer no lookup suggestions. */
	private boolean m_lookupDisabled;

	public boolean isLookupDisabled() {
		return m_lookupDisabled;
	}

	public SkewChartDefaultsMap getSkewChartDefaults() {
		return m_skewChartDefaults;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return null;
	}

	@Override
	protected ButtonsMgr getButtonsMgr() {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public Font getFont() {
		return fontType.biggerFont();
	}

	public StrikeCacheMap getStrikeCacheMap() {
		return m_strikeCacheMap;
	}

	public ExchangeCacheMap getExchangeCacheMap() {
		return m_exchangeCacheMap;
	}

	public void setRegularVisibleTimePeriods(TimePeriodDataArray timePeriods) {
		m_regularVisibleTimePeriod = timePeriods;
	}

	public VolatilityLabConfig() {
		super(ConfigType.VOLATILITY_LAB);
	}

	@Override
	public void initialize(ClientContext context, Settings settings) {
		boolean custom = CustomDate.getFlags() != null;
		super.initialize(context, settings);

		// With flags set, each field still null after the base initialization gets a default, so
		// values that are already present are kept.
		if ((custom) && (m_customQuoteElement1 == null)) {
			m_customQuoteElement1 = new ArQuoteElements();
		} 
		// Validation runs on every initialize, on loaded and default quote elements alike.
		m_customQuoteElement1.validate();
		if ((custom) && (m_recentTimePeriods == null)) {
			m_recentTimePeriods = new RecentlyUsedTimePeriods();
		}
		if ((custom) && (m_regularVisibleTimePeriod == null)) {
			m_regularVisibleTimePeriod = createDefaultTimePeriods();
		}
		// Default skew charts: MULTIEXPIRY and TIMELAPSE start as STRIKE charts, and COMPARISON
		// starts as MONEYNESS. Each mode gets its own SkewChartDefaults instance, so a change to
		// one mode does not affect the others.
		if ((custom) && (m_skewChartDefaults == null)) {
			m_skewChartDefaults = new SkewChartDefaultsMap();
			SkewChartDefaults sc1 = new SkewChartDefaults();
			sc1.setChartType(ChartType.STRIKE);
			m_skewChartDefaults.put(OptionSkewMode.MULTIEXPIRY, sc1);
			SkewChartDefaults sc2 = new SkewChartDefaults();
			sc2.setChartType(ChartType.STRIKE);
			m_skewChartDefaults.put(OptionSkewMode.TIMELAPSE, sc2);
			SkewChartDefaults sc3 = new SkewChartDefaults();
			sc3.setChartType(ChartType.MONEYNESS);
			m_skewChartDefaults.put(OptionSkewMode.COMPARISON, sc3);
		}
		if ((custom) && (m_strikeCacheMap == null)) {
			m_strikeCacheMap = new StrikeCacheMap();
		}
		// When the flags are null, this condition also replaces an exchange cache that already
		// exists with a new, empty one.
		if ((!custom) || (m_exchangeCacheMap == null)) {
			m_exchangeCacheMap = new ExchangeCacheMap();
		}

	}

	/**
	 * Builds the five default periods in a fixed order. Each uses the default bar id and passes
	 * false as its third argument.
	 */
	private static TimePeriodDataArray createDefaultTimePeriods() {
		TimePeriodDataArray ar = new TimePeriodDataArray();
		ar.add(new TimePeriodData(TimePeriods.PERIOD_8, Bars.DEFAULT.getId(), false));
		ar.add(new TimePeriodData(TimePeriods.PERIOD_9, Bars.DEFAULT.getId(), false));
		ar.add(new TimePeriodData(TimePeriods.PERIOD_20, Bars.DEFAULT.getId(), false));
		ar.add(new TimePeriodData(TimePeriods.PERIOD_13, Bars.DEFAULT.getId(), false));
		ar.add(new TimePeriodData(TimePeriods.PERIOD_11, Bars.DEFAULT.getId(), false));
		return ar;
	}

}
