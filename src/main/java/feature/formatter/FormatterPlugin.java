package feature.formatter;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Display settings node for how numbers are formatted in tables and tickets.
 */
public class FormatterPlugin extends SwitchSettingsPlugin {

	public FormatterPlugin(ConfigTreeNode parent) {
		super(parent, ApplicationMode.FINANCIAL_DATA, "Formats", "How numbers are formatted",
			"format.compactNumbers", "Show large numbers in compact form (1.2K, 3.4M)",
			"format.thousandsSeparator", "Group thousands with a separator",
			"format.trailingZeros", "Keep trailing zeros of prices");
	}
}
