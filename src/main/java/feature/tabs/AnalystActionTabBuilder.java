/*
 * Builds the analyst actions tab content for the US region, reading only the period attribute from
 * the node. The period is resolved in the same order as the split variant (keyword, then date,
 * then a TODAY fallback), while both divider positions are fixed instead of read from the node.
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

class AnalystActionTabBuilder extends TabBuilder {
    final /* synthetic */ TabUtils owner;
    
    AnalystActionTabBuilder(TabUtils owner) {
        super(null);
        this.owner = owner;
    }
    
    @Override
    public TabContent<AbstractContent> build(final DomNodeWrapper node, final TabContext context) {
        final AnalystActionContent analystActionContent = new AnalystActionContent();
        analystActionContent.setRegion(AnalystActionRegion.US);
        final String attribute = node.getAttribute("period");
        AnalystActionPeriod period = AnalystActionPeriod.TODAY;
        // The order is: an empty attribute keeps TODAY, then the keywords today, yesterday and
        // tomorrow in any case, then a date lookup. The labeled break skips the error log once a
        // date matches, so only values that fit none of these are logged, and they still yield
        // TODAY.
        Label_0305: {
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
                        break Label_0305;
                    }
                    TabUtils.getLogger().error("Ptabs: Invalid analyst actions period: " + attribute);
                }
            }
        }
        analystActionContent.setPeriod(period);
        final SplitConfiguration splitConfiguration = new SplitConfiguration();
        // Fixed at 100 and 101 whatever the node contains.
        splitConfiguration.setDividerLocation(100);
        splitConfiguration.setSecondDividerLocation(101);
        analystActionContent.setConfiguration(SettingsComponent.SPLIT, splitConfiguration);
        return TabUtils.toTabContent(analystActionContent);
    }
}
