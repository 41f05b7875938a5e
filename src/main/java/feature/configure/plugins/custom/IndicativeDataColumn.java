package feature.configure.plugins.custom;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for indicative quote data.
 */
public class IndicativeDataColumn extends SwitchSettingsPlugin {

    public IndicativeDataColumn(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Indicative_Data", "Indicative data in quote columns",
            "indicative.show", "Show indicative data while no quote is available");
    }
}
