/*
 * Holds per-window state: the contract, the selected scenarios and the price scan display type.
 * getScenarios creates the scenario selection lazily. The state is filled either from a saved
 * RalreRixConfig through loadFrom, or from this object's own loaded fields. In the second case,
 * afterLoad turns pre-version-2 legacy flags into explicit selections. Activation and copy
 * settings both go to the context's RalreRix manager.
 */
package ralrerix;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.Scenario;

import jfix.ConidExchangePair;

import belvalio.ContentCopySettings;
import belvalio.DefaultContent;

import mivalia.ParseOnly;

import trader.tab.ActivatableContainer;

/**
 * User specific configurable window settings. Supports renamed/obsolete fields for backwards compatibility.
 */
public class RalreRixContent extends DefaultContent {
	private ConidExchangePair	m_conidExchangePair;  // contract

	// User configurable items
	@Deprecated
	@ParseOnly private boolean m_showVolup;
	@Deprecated
	@ParseOnly private boolean m_showVoldown;
	@Deprecated
	@ParseOnly private boolean m_showTdown;

	private ScenarioSelection m_scenarios; // initialized when loaded
	private PriceScanDisplayType m_priceScanType = PriceScanDisplayType.VALUE;

	public ConidExchangePair getConidExchangePair()	{ return m_conidExchangePair; }

	public boolean isScenarioShown(Scenario scenario) { return getScenarios().isScenarioShown( scenario); }
	public PriceScanDisplayType getPriceScanType() { return m_priceScanType; }

	public void setConidExchangePair(ConidExchangePair conidExchangePair) { m_conidExchangePair = conidExchangePair; }

	public boolean setScenarioShown(Scenario scenario, boolean show) { return getScenarios().setScenarioShown( scenario, show); }
	public void setPriceScanType( PriceScanDisplayType priceScanType) { m_priceScanType = priceScanType; }

	/**
	 * Lazy creation lets the show and hide methods and loadFrom work before afterLoad has run.
	 * Later calls return the same instance.
	 */
	ScenarioSelection getScenarios() {
		if (ScenarioSelection.getHooks() == null) {
			if (m_scenarios == null)
				m_scenarios = new ScenarioSelection();
		}
		return m_scenarios;
	}

	@Override public void activate(int tab, ActivatableContainer cont) {
		getContext().getManagers().getRalreRixManager().activate( cont, this);
	}

    /**
     * Below version 2, the selection is rebuilt from the three parsed legacy flags with BASE
     * forced on. For example, version 1 with only m_showTdown true ends with BASE and T_DOWN shown
     * and the other two hidden.
     */
    @Override public void afterLoad() {
		if (ScenarioSelection.getHooks() == null) {
			// handle renamed fields for backwards compatibility
			if( getVersion() < 2) {
				//pull in old info
				getScenarios().setScenarioShown( ClosePriceScenario.BASE, true );

				// Convert from implicit to explicit selection
				getScenarios().setScenarioShown( ClosePriceScenario.VOL_UP, m_showVolup);
				getScenarios().setScenarioShown( ClosePriceScenario.VOL_DOWN, m_showVoldown);
				getScenarios().setScenarioShown( ClosePriceScenario.T_DOWN, m_showTdown);
			}

			super.afterLoad();
		}

		// finishLoad runs even when hooks are set, a case in which migration and super.afterLoad
		// are skipped.
		finishLoad();
	}

	/**
	 * Set fields from configuration.
	 */
	public RalreRixContent loadFrom(RalreRixConfig config) {
		// Overwrites the fixed scenario flags and the custom date with the config's values; the
		// contract pair is left unchanged.
		config.copyScenariosTo( getScenarios());
		m_priceScanType = config.getPriceScanType();
		return this;
	}

	@Override
	public ContentCopySettings getCopySettings() {
		return ContentCopySettings.create( getContext().getManagers().getRalreRixManager(), true);
	}
}
