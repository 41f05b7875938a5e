/*
 * Builds the analyst actions tab content for the US region, reading the period and a divider
 * position from the node's attributes. The period comes from a keyword or a date and falls back to
 * TODAY, and the same divider value is applied to both split dividers.
 */
package feature.tabs;

import feature.analystaction.AnalystActionContent;
import feature.analystaction.AnalystActionPeriod;
import feature.analystaction.AnalystActionRegion;

import belvalio.AbstractContent;
import belvalio.SplitConfiguration;

import veldaren.SettingsComponent;

import jutils.StringJoiner2;

import mivalia.parser.DomNodeWrapper;

class AnalystActionSplitTabBuilder extends TabBuilder {
    final /* synthetic */ TabUtils owner;
    
    AnalystActionSplitTabBuilder(TabUtils owner) {
        super(null);
        this.owner = owner;
    }
    
    @Override
    public TabContent<AbstractContent> build(final DomNodeWrapper node, final TabContext context) {
        final AnalystActionContent analystActionContent = new AnalystActionContent();
        analystActionContent.setRegion(AnalystActionRegion.US);
        final String attribute = node.getAttribute("period");
        AnalystActionPeriod period = AnalystActionPeriod.TODAY;
        // A missing or empty attribute keeps TODAY, and the keywords match case-insensitively; any
        // other value is tried as a date, and a match breaks out of the labeled block to skip the
        // error log. An unmatched value such as "nextweek" is logged and leaves TODAY.
        Label_0304: {
            if (!StringJoiner2.isEmpty(attribute)) {
                if ("today".equalsIgnoreCase(attribute)) {
                    period = AnalystActionPeriod.TODAY;
                }
                else if ("yesterday".equalsIgnoreCase(attribute)) {
                    period = AnalystActionPeriod.YESTERDAY;
                }
                else if ("tomorrow".equalsIgnoreCase(attribute)) {
                    period = AnalystActionPeriod.TOMORROW;
                }
                else {
                    final AnalystActionPeriod periodByDate = AnalystActionPeriod.findByDate(attribute);
                    if (periodByDate != null) {
                        period = periodByDate;
                        break Label_0304;
                    }
                    TabUtils.getLogger().error("Ptabs: Invalid analyst actions period: " + attribute);
                }
            }
        }
        analystActionContent.setPeriod(period);
        final SplitConfiguration splitConfiguration = new SplitConfiguration();
        final String dividerLocation = node.getAttribute("dividerLocation");
        // Defaults to 100 when the attribute is absent or empty; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException out of build. With dividerLocation="250",
        // both dividers are set to 250.
        int location = 100;
        if (!StringJoiner2.isEmpty(dividerLocation)) {
            location = Integer.parseInt(dividerLocation);
        }
        splitConfiguration.setDividerLocation(location);
        splitConfiguration.setSecondDividerLocation(location);
        analystActionContent.setConfiguration(SettingsComponent.SPLIT, splitConfiguration);
        return TabUtils.toTabContent(analystActionContent);
    }
}
