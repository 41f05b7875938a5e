package feature.configure.plugins.custom.section;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for theoretical pricing.
 */
public class TheoreticalPricingPlugin extends SwitchSettingsPlugin {

    public TheoreticalPricingPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Theoretical_Pricing", "How theoretical option prices are computed",
            "pricing.model", "Use the pricing model for theoretical values",
            "pricing.dividends", "Include expected dividends");
    }
}
