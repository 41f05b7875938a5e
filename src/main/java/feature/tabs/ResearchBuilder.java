package feature.tabs;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.SourceCapability;
import feature.rss.research.ResearchContent;
import feature.rss.research.ResearchProvider;

import java.util.List;

import jclient.ClientContext;

import belvalio.AbstractContent;

import jutils.StringUtils;

import mivalia.parser.DomNodeWrapper;

/**
 * Builds a research tab whose provider is chosen from the research-capable news feeds, using the
 * providerCode of a ResearchProvider child. It falls back to the default feed when no feed
 * matches.
 */
class ResearchBuilder extends TabBuilder {

    @Override
    public TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context) {
        ResearchContent tabValue = new ResearchContent();
        tabValue.setProvider(readResearchProvider(element));
        return TabUtils.toTabContent(tabValue);
    }

    private List<DomNodeWrapper> readResearchElements(DomNodeWrapper element) {
        return element.getChildrenNamed("ResearchProvider");
    }

    protected ResearchProvider readResearchProvider(DomNodeWrapper element) {
        List<DomNodeWrapper> etalonInData = readResearchElements(element);
        NewsFeed source = null;
        // The lookup runs only when there is exactly one ResearchProvider child. The first
        // research feed whose source code equals providerCode wins, and no match gives
        // NewsFeed.DEFAULT.
        if (etalonInData.size() == 1) {
            String providerCode = etalonInData.get(0).getAttribute("providerCode");
            // Feeds come from the client's global news manager at build time, so the result
            // depends on which research feeds are loaded then.
            List<NewsFeed> sources = ClientContext.getInstance().getNewsManager().getNewsWire().getFeeds(SourceCapability.RESEARCH);
            for (NewsFeed candidate : sources) {
                if (StringUtils.areEqual(candidate.sourceCode(), providerCode)) {
                    source = candidate;
                    break;
                }
            }
            if (source == null) {
                source = NewsFeed.DEFAULT;
            }
        } else {
            // No child gives the default feed silently, while two or more log an error first.
            if (!etalonInData.isEmpty()) {
                TabUtils.getLogger().error("Ptabs: More than one reserach provider defined, provider not set");
            }
            source = NewsFeed.DEFAULT;
        }
        return new ResearchProvider(source);
    }
}
