package feature.configure.plugins.custom;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterIncomingTicketsConfig;
import feature.blotter.TicketChangeActions;
import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.TicketAcceptSettings;
import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import jclient.ClientContext;

import trader.common.ComponentUtils;

/**
 * Edits accept settings and ticket change actions through one panel, but stores them in two
 * configs: incoming settings and blotter actions.
 */
public class IncomingTicketsPanel extends ConfigContainerPanel {


	private final AccountChangeListener settingsPanel;
	private final BlotterIncomingTicketsConfig incomingConfig;
	private final BlotterConfig blotterConfig;

	public IncomingTicketsPanel(BlotterIncomingTicketsConfig incomingConfig, BlotterConfig blotterConfig) {

		this.incomingConfig = incomingConfig;
		this.blotterConfig = blotterConfig;

		this.settingsPanel = new AccountChangeListener();
		addComponentWithBorder(settingsPanel, 0, 0x65, null);
	}

	static JComponent createPanel(String name) {
		return createBorderedPanel(name);
	}

	static ClientContext getConfig() {
		return getClientContext();
	}

	@Override
	protected void applySettings(boolean flag) throws ConfigurationException {
		// Both values come from the same settingsPanel, so they are applied together and cannot
		// diverge between the two configs.
		TicketAcceptSettings ticketAcceptSettings = settingsPanel.getAcceptSettings();
		incomingConfig.setAcceptSettings(ticketAcceptSettings);
		TicketChangeActions actions = settingsPanel.getTicketChangeActions();
		blotterConfig.setTicketChangeActions(actions);
	}

	static ClientContext getSession() {
		return getClientContext();
	}

	static ClientContext getUser() {
		return getClientContext();
	}

	@Override
	protected void loadSettings() {
		// Reads accept settings for the GLOBAL_CONFIG context.
		settingsPanel.setAcceptSettings(incomingConfig.getAcceptSettings(IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG));
		settingsPanel.setTicketChangeActions(blotterConfig.getTicketChangeActions());
	}



	static ClientContext getAccount() {
		return getClientContext();
	}

	/**
	 * Returns an empty transparent panel whose only content is its titled border.
	 */
	private static final JComponent createBorderedPanel(String text) {
		Border border = ComponentUtils.createBorder(text);
		JPanel panel = new JPanel();
		panel.setBorder(border);
		panel.setOpaque(false);
		fixSize(panel);
		return panel;
	}

	private static final void fixSize(JComponent panel) {
		// Preferred, minimum and maximum are all equal, so layouts keep it 25 pixels high and at
		// its current preferred width.
		Dimension d = new Dimension(panel.getPreferredSize().width, 25);
		panel.setPreferredSize(d);
		panel.setMaximumSize(d);
		panel.setMinimumSize(d);
	}
}
