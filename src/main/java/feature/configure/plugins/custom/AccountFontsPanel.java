package feature.configure.plugins.custom;

import feature.configure.ActionsConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.panels.generic.ConfigRow;
import feature.configure.panels.generic.ConfigRowPanel;
import feature.configure.ConfigurationException;
import feature.font.FontType;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jutils.StringUtils;

import scanner.sidecar.StackLayout;

import trader.common.tag.Tags;

class AccountFontsPanel extends ConfigContainerPanel {



	/**
	 * Groups stack in this order: display options, fundamentals, optional fundamentals explorer,
	 * holidays, then fonts.
	 */
	public AccountFontsPanel(BaseOrderSetting baseOrderSetting) {
		super();
		this.parent = baseOrderSetting;
		StringUtils[] randomArray = BlotterLayoutPlugin.getCachedFlags();
		ConfigRowPanel panel;
		ConfigRowPanel pricePanel;

		fontPanel = new ActionsConfigPanel(FontType.ACCOUNT_FRAME);

		setLayout(new StackLayout());

		panel = new ConfigRowPanel();
		panel.setBorder(Tags.ACCOUNT_DISPLAY.getTitledBorder());
		StringUtils[] items = randomArray;
		panel.addRow(new RendererTooltipGenerator(this, Tags.SHOW_TOOLTIPS.getText(), Tags.SHOW_TOOLTIPS_HINT, 
				ApplicationMode.FINANCIAL_DATA, baseOrderSetting));
		panel.addRow(new corpEventsKey(this, Tags.SHOW_CORP_EVENTS.getText(), Tags.SHOW_CORP_EVENTS_HINT, 
				ApplicationMode.FINANCIAL_DATA, baseOrderSetting));
		addChildPanel(panel);

		ConfigRowPanel fundamentalsPanel = new ConfigRowPanel();
		// pricePanel starts as the fundamentals panel. In the no-cached-flags path it is replaced
		// once fundamentals are added, so holidays get their own bordered panel.
		pricePanel = fundamentalsPanel;
		if(items == null){
			pricePanel.setBorder(Tags.FUNDAMENTALS.getTitledBorder());
			getClientContext().getProfile().getFundamentals().getFields().forEach(
					item -> addItemRow(fundamentalsPanel, item));
			addChildPanel(fundamentalsPanel);

			// The explorer group is added only when entitlements allow it. Its fields are added as
			// rows unchanged.
			if(getClientContext().getEntitlements().isAllowed()){
				ConfigRowPanel explorerPanel = new ConfigRowPanel();
				explorerPanel.setBorder(Tags.FUNDAMENTALS_EXPLORER.getTitledBorder());
				getClientContext().getProfile().getFundamentalsExplorer().getFields().forEach(item -> addItem(explorerPanel, item));
				addChildPanel(explorerPanel);
			}
			pricePanel = new ConfigRowPanel();
		}
		ConfigRowPanel configrowpanel = pricePanel;
		configrowpanel.setBorder(Tags.HOLIDAYS_GROUP.getTitledBorder());
		configrowpanel.addRow(new holidaysKey(this, Tags.SHOW_HOLIDAYS.getText(),
				Tags.SHOW_HOLIDAYS, ApplicationMode.FINANCIAL_DATA, baseOrderSetting));
		addChildPanel(configrowpanel);

		addChildPanel(fontPanel);
	}

	private static void addItem(ConfigRowPanel to, ConfigRow field) {
		to.addRow(field);
	}

	static ClientContext getDefaults() {
		return getClientContext();
	}

	@Override
	protected void applySettings(boolean flag) 
			throws ConfigurationException 
			{
		// Rows are applied by super first. The font panel's onOK runs after them.
		super.applySettings(flag);
		fontPanel.onOK();
			}

	static ClientContext getSession() {
		return getClientContext();
	}

	@Override
	protected void loadSettings() 
	{
		super.loadSettings();
	}

	static ClientContext getUser() {
		return getClientContext();
	}


	static ClientContext getAccount() {
		return getClientContext();
	}

	private final ActionsConfigPanel fontPanel;

	static ClientContext getSettings() {
		return getClientContext();
	}

	private static void addItemRow(ConfigRowPanel field, ConfigRow row) {
		field.addRow(row);
	}

	final BaseOrderSetting parent;


	static ClientContext getProfile() {
		return getClientContext();
	}

}
