package feature.configure.plugins.custom.section;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node the settings root creates for theoretical pricing. No settings of that subject are
 * read anywhere in the code, so the node has no page of its own and shows the default page.
 */
public class TheoreticalPricingPlugin extends ConfigTreeNode {

    public TheoreticalPricingPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Theoretical_Pricing";
    }
}
