/*
 * Holds the display options for one interest rate chart: values on the axis, highlighted data
 * points, a hidden data table, the domain mode and the chosen currency. Several getter and setter
 * pairs are aliases that read and write the same three flags. copySettingsFrom copies the display
 * options from another content, or from a config's default content. It leaves the receiver's
 * currency untouched.
 */
package ia.irview.model;

import com.ib.jolt.ref.interest.Currency;

import ia.termstruct.TermStructureDomainMode;

import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import trader.tab.ActivatableContainer;

public class ContentInterestRateView  extends WintabECContextContent {

	private boolean m_showDataOnAxis = true;
	private boolean m_highlightDataPoints = true;
	private boolean m_hideDataTable = false;
	private Currency m_currency;
	/**
	 * Defaults to the date domain. The manager's event handler overwrites it whenever a
	 * domain-mode event passes through while the manager is enabled.
	 */
	private TermStructureDomainMode m_domainMode = TermStructureDomainMode.DATE;
	
	public ContentInterestRateView() {
	}
	
	@Override
	public void activate(int component, ActivatableContainer container) {
	}
	
	@Override
	public void initialize() {
		super.initialize();
	}
	
	@Override
	public ContentCopySettings getCopySettings() {
		return null;
	}

	public TermStructureDomainMode getDomainMode() {
		return m_domainMode;
	}

	public void setDomainMode(TermStructureDomainMode domainMode) {
		m_domainMode = domainMode;
	}

	@Override
	public boolean isShowDataOnAxis() {
		return m_showDataOnAxis;
	}

	public void setShowDataOnAxis(boolean show) {
		m_showDataOnAxis = show;
	}

	public boolean isHighlightDataPoints() {
		return m_highlightDataPoints;
	}

	public void setHighlightDataPoints(boolean isHighlight) {
		m_highlightDataPoints= isHighlight;
	}

	@Override
	public boolean isHideDataTable() {
		return m_hideDataTable;
	}

	public void setHideDataTable(boolean isHide) {
		m_hideDataTable= isHide;
	}

	/** Whether the data table under the chart is hidden; the same as isHideDataTable. */
	public boolean isTableHidden() {
		return m_hideDataTable;
	}

	public void setTableHidden(boolean hidden) {
		m_hideDataTable = hidden;
	}

	/** Whether the values show on the axis; the same as isShowDataOnAxis. */
	public boolean isDataOnAxis() {
		return m_showDataOnAxis;
	}

	public void setDataOnAxis(boolean show) {
		m_showDataOnAxis = show;
	}

	/** Whether data points are highlighted; the same as isHighlightDataPoints. */
	public boolean isHighlightPoints() {
		return m_highlightDataPoints;
	}

	public Currency getCurrency() {
		return m_currency;
	}
	
	public void setCurrency(Currency currency) {
		m_currency= currency;
	}

	@Override
	public boolean isEmpty() {
		// A chosen currency makes the content non-empty only while the manager is enabled. In
		// every other case the base class decides.
		if (InterestRateManager.isEnabled() && m_currency != null)
			return false;
		
		return super.isEmpty();
	}

	public ContentInterestRateView copySettingsFrom(ConfigInterestRateView config) {
		// Uses the config's default content, which exists only if the config loaded its settings
		// while the manager was enabled.
		copySettingsFrom(config.getDefaultContent());
		return this;
	}
	
	/**
	 * The currency is not copied, so the target keeps its own currency. Only the three flags and
	 * the domain mode change.
	 */
	public void copySettingsFrom(ContentInterestRateView other) {
		setShowDataOnAxis(other.isShowDataOnAxis());
		setHighlightDataPoints(other.isHighlightDataPoints());
		setHideDataTable(other.isHideDataTable());
		
		setDomainMode(other.getDomainMode());
	}

}
