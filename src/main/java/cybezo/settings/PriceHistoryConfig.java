/*
 * Stores the price history window's own settings on top of TraderConfig, registered under
 * ConfigType.PRICE_HISTORY. Plain setters and getters hold the values. After the base class has
 * run, initialize fills in defaults for the colours, the last filter action type and the filter
 * state wherever they are still null. Buttons get a new manager, while hotkeys reuse the one held
 * by MarketplaceImporter.INSTANCE.
 */
package cybezo.settings;

import solleza.data.TapeFilterActionType;

import jclient.ClientContext;
import jclient.MarketplaceImporter;

import talrenex.ArColumnInfo;

import pelbetec.HotkeyMgr;

import belvalio.Settings;
import belvalio.chart.TapeFilterState;

import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * The configuration for the price history.
 */
public class PriceHistoryConfig extends TraderConfig {
	private ArColumnInfo m_lastKnownColumnLayout;
	private boolean m_lastShowSplitsAndDivs;
	private boolean m_filterLastState;
	private TapeFilterActionType m_filterLastType;
	private TapeFilterState m_filterState;
	private TimeSalesColors m_colors;

	public void setLastKnownColumnLayout(ArColumnInfo newColumnLayout) {
		m_lastKnownColumnLayout = newColumnLayout;
	}

	public ArColumnInfo getLastKnownColumnLayout() {
		return m_lastKnownColumnLayout;
	}

	@Override
	public void setLastShowSplitsAndDivs(boolean lastShowSplitsAndDivs) {
		m_lastShowSplitsAndDivs = lastShowSplitsAndDivs;
	}

	@Override
	public boolean isLastShowSplitsAndDivs() {
		return m_lastShowSplitsAndDivs;
	}

	/**
	 * Type and on/off flag are always replaced together.
	 */
	public void setFilterLast(TapeFilterActionType lastType, boolean last) {
		m_filterLastType = lastType;
		m_filterLastState = last;
	}

	public TapeFilterActionType getFilterLastType() {
		return m_filterLastType;
	}

	public boolean isFilterLastState() {
		return m_filterLastState;
	}

	public TapeFilterState getFilterState() {
		return m_filterState;
	}

	public TimeSalesColors getColors() {
		return m_colors;
	}

	public PriceHistoryConfig() {
		super(trader.configuration.data.ConfigType.PRICE_HISTORY);
	}

	@Override
	protected ButtonsMgr createButtonsMgr() {
		return new ButtonsMgr();
	}

	@Override
	protected HotkeyMgr createHotkeyMgr() {
		// Returns the manager already held by MarketplaceImporter.INSTANCE, so this window shares
		// it instead of getting its own, as it does with createButtonsMgr.
		return MarketplaceImporter.INSTANCE.getHotkeyMgr();
	}

	@Override
	public boolean isEnabledByDefault() {
		return false;
	}

	@Override
	public String getTitle() {
		return Tags.PRICE_HISTORY.text();
	}
	
	@Override
	public void initialize(ClientContext ctx, Settings configSettings) {
		super.initialize(ctx, configSettings);
		// Only null fields get defaults, so values present before this call are kept; this class
		// has no setter for colours or filter state, so these checks are the only place it creates
		// them.
		if (m_colors == null) {
			m_colors = new TimeSalesColors();
		}
		if (m_filterLastType == null) {
			m_filterLastType = TapeFilterActionType.JUMP_TO_SPECIFIC_DATE_TIME;
		}
		if (m_filterState == null) {
			m_filterState = new TapeFilterState();
		}
	}
}
