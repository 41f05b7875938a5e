/*
 * Holds the configuration for the interest rate view. It supplies no hotkey or button managers and
 * reports itself as always available. On loadSettings it creates the default chart content once,
 * while the manager is enabled, initializes that content, and then lets the base class load the
 * settings.
 */
package ia.irview.model;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import trader.configuration.data.ActionHelper;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

public class ConfigInterestRateView extends TraderConfig {

	private ContentInterestRateView m_defaultContent;
	
	public ConfigInterestRateView() {
		super(ActionHelper.ContractStatusColumn);
	}

	@Override
	protected HotkeyMgr createHotkeyMgr() {
		return null;
	}

	@Override
	protected ButtonsMgr createButtonsMgr() {
		return null;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
	
	public ContentInterestRateView getDefaultContent() {
		return m_defaultContent;
	}
	
	@Override
	public void loadSettings(ClientContext ctx, Settings set) {
		boolean isEnabled = InterestRateManager.isEnabled();
		ContentInterestRateView configContent = m_defaultContent;

		// The content is created only on the first load that happens while the manager is enabled.
		// Later loads reuse the same instance, and nothing is created here while the manager is
		// disabled.
		if (isEnabled && m_defaultContent == null) {
			m_defaultContent = new ContentInterestRateView();
			configContent = m_defaultContent;
		}
		configContent.initialize();

		super.loadSettings(ctx, set);
	}

	@Override
	public String getDescription() {
		return null;
	}
}
