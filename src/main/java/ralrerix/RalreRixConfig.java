/*
 * Holds the user's configured scenario selection and price scan display type, and passes scenario
 * show and hide calls to a ScenarioSelection. afterLoad must run before isScenarioShown,
 * setScenarioShown or copyScenariosTo, because all three dereference m_scenarios. When loading an
 * older saved version, afterLoad first reads the three legacy flags from the user settings (below
 * version 3). It then turns them into explicit selections (below version 4), and only after that
 * runs the superclass step.
 */
package ralrerix;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.Scenario;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import mivalia.ParseOnly;

import trader.configuration.data.ConfigType;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * User configuration settings
 */
public class RalreRixConfig extends TraderConfig {
	// User configurable items
	@Deprecated
	@ParseOnly private boolean m_showVolup;
	@Deprecated
	@ParseOnly private boolean m_showVoldown;
	@Deprecated
	@ParseOnly private boolean m_showTdown;

	/**
	 * If loading already supplied a selection, afterLoad keeps it and does not replace it.
	 */
	private ScenarioSelection m_scenarios; // initialized when loaded
	private PriceScanDisplayType m_priceScanType = PriceScanDisplayType.VALUE;

	@Override protected ButtonsMgr getButtonsMgr() { return null; }
	@Override public HotkeyMgr getHotkeyMgr() { return null; }
	@Override public boolean isEnabled() { return true; }
	@Override public String getDisplayName() { return null; }

	public boolean isScenarioShown(Scenario scenario) { return m_scenarios.isScenarioShown( scenario); }
	public PriceScanDisplayType getPriceScanType() { return m_priceScanType; }

	public boolean setScenarioShown(Scenario scenario, boolean show) { return m_scenarios.setScenarioShown( scenario, show); }
	public void setPriceScanType( PriceScanDisplayType priceScanType) { m_priceScanType = priceScanType; }

	public RalreRixConfig() {
		super( ConfigType.PNL_CURVES);
	}

	@Override
    public void afterLoad(ClientContext context, Settings prefs) {
		
		if (ScenarioSelection.getHooks()==null) {
			if (m_scenarios == null)
				m_scenarios = new ScenarioSelection();
		}
		
		// Below version 3, the legacy flags are taken from the user settings, overwriting any
		// values parsed into these fields.
		if (ScenarioSelection.getHooks()==null) {
	        // handle renamed fields for backwards compatibility
	        if( getVersion() < 3) {
				//pull in old info
				m_showVolup = context.getUserSettings().getRalreRixSettings().showVolUp();
				m_showVoldown = context.getUserSettings().getRalreRixSettings().showVolDown();
				m_showTdown = context.getUserSettings().getRalreRixSettings().showTimeDown();
			}
		}
		
		if (ScenarioSelection.getHooks()==null) {
			// Every version below 3 is also below 4, so the flags read above feed straight into
			// this step. For example, a version 2 config with only showVolUp set ends with BASE
			// and VOL_UP shown and VOL_DOWN and T_DOWN hidden.
			if( getVersion() < 4) {
				// Be sure BASE scenario is enabled
				m_scenarios.setScenarioShown( ClosePriceScenario.BASE, true );

				// Convert from implicit to explicit selection
				m_scenarios.setScenarioShown( ClosePriceScenario.VOL_UP, m_showVolup );
				m_scenarios.setScenarioShown( ClosePriceScenario.VOL_DOWN, m_showVoldown );
				m_scenarios.setScenarioShown( ClosePriceScenario.T_DOWN, m_showTdown );
			}
		}
        
		// The superclass step runs last, after the selection has been created and migrated.
		super.afterLoad( context, prefs);
	}
	
	/**
	 * Copies the stored scenarios into the given selection.
	 */
	public void copyScenariosTo(ScenarioSelection selection) {
		// Overwrites the target's fixed flags and custom date; with m_scenarios still null this
		// fails with a NullPointerException.
		selection.copyFrom( m_scenarios);
	}
}
