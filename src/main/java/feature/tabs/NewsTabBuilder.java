/*
 * Turns a news tab's DOM element into tab content, choosing the settings from its "mode"
 * attribute, which is matched case-insensitively. Most modes configure a default
 * NewswirePageContent by setting the supplier mode and, for some, the news type and source
 * capabilities. "Top" instead builds a TopNewsContent and returns at once. For every other
 * supported mode, the shared title, Filter list and search pattern are applied after the mode
 * branch, and the result is wrapped by TabUtils.toTabContent. An unrecognised mode raises
 * IllegalArgumentException.
 */
package feature.tabs;

import feature.rss.newswire.NewsContractsSupplier$Mode;
import feature.rss.newswire.SourceCapability;
import feature.rss.research.ResearchProvider;
import feature.rss.topnews.TopNewsContent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jfix.ConidExchangePair;

import belvalio.AbstractContent;
import belvalio.NewswirePageContent;
import belvalio.WindowGroup;

import jutils.StringUtils;

import mivalia.parser.DomNodeWrapper;

class NewsTabBuilder extends TabBuilder {

	final TabUtils helper;

	
	NewsTabBuilder(TabUtils helper){
		super(null);
		this.helper = helper;
	}

	@Override
	public TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context) {

		NewswirePageContent customNewsPageSetting   = NewswirePageContent.createDefault();
		
		String newsMode = element.getAttribute("mode");
		
		if(newsMode.equalsIgnoreCase("Company")) {
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.SINGLE);
			// Company mode follows a single contract parsed from the element, and may bind the
			// content to the window group named on the enclosing Window element.
			customNewsPageSetting.setContract(parseContract(element));
			
			DomNodeWrapper windowDomelement   = element.findAncestor  ("Window");
			String         windowgroupName     = windowDomelement.getAttribute("group");
			if(StringUtils.isNotEmpty(windowgroupName)) {
				try {
					// The group attribute must be integer text; a value such as "abc" makes
					// parseInt throw, which is only logged, so the content is still built without
					// a window group.
					WindowGroup windowGroup = WindowGroup.forId(Integer.parseInt(windowgroupName));
					customNewsPageSetting.setWindowGroup(windowGroup);
				}catch(Exception e) {
					TabUtils.logger().error("Ptabs: Unable to set group for news content");
				} 
			}
		}else if(newsMode.equalsIgnoreCase("Portfolio")) {
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.MULTI);
		
			DomNodeWrapper portfolioType   = element.getFirstChild("Type");
			if(portfolioType     != null) {
				String portfolioTypeString = portfolioType.getText();
				// The Type text is split on ";" into a set, so each flag is set by exact,
				// case-sensitive membership; "portfolio;watchlist" enables portfolio and watchlist
				// but not portfolioplus.
				String [] eventGroupArray  = portfolioTypeString.split(";");
				List<String> eventGroupList = Arrays.asList(eventGroupArray);
				Set<String>  eventegroupSet = new HashSet<String>(eventGroupList);
				customNewsPageSetting.setPortfolio(eventegroupSet.contains("portfolio"));
				customNewsPageSetting.setPortfolioPlus(eventegroupSet.contains("portfolioplus"));
				customNewsPageSetting.setWatchlist(eventegroupSet.contains("watchlist"));
				customNewsPageSetting.setWatchlistPlus(eventegroupSet.contains("watchlistplus"));
				customNewsPageSetting.setCustom(eventegroupSet.contains("custom"));
				customNewsPageSetting.setCustomPlus(eventegroupSet.contains("customplus"));
			}
			// Contract children are read only when the chosen flags need custom contracts; entries
			// that toConidPair turns into null are skipped.
			if(customNewsPageSetting.usesCustomContracts()) {
				List<DomNodeWrapper>    entryList = element.getChildrenNamed("Contract");
				for(DomNodeWrapper entry: entryList) {
					ConidExchangePair cep = TabUtils.toConidPair(entry);
					if(cep !=null) {
						customNewsPageSetting.getContracts().add(cep);
					}
				}
			}
		}else if(newsMode.equalsIgnoreCase("Filtered")) {
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.FILTERED);
		}	
		else if(newsMode.equalsIgnoreCase("MarketSignals")) {
			// Replacing the default content with createForType(2) is why this branch sets
			// everything itself; clearing the capabilities first leaves MARKET_SIGNALS as the only
			// one.
			customNewsPageSetting                    = NewswirePageContent.createForType(2);
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.FILTERED);
			customNewsPageSetting.setNewsType(2);
			customNewsPageSetting.getSourceCapabilities().clear();
			customNewsPageSetting.getSourceCapabilities().add(SourceCapability.MARKET_SIGNALS);
		}else if(newsMode.equalsIgnoreCase("BroadTape")) {
			// BroadTape keeps the default content but restricts it to news type 1 with the ANY
			// capability as the sole entry.
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.FILTERED);
			customNewsPageSetting.setNewsType(1);
			customNewsPageSetting.getSourceCapabilities().clear();
			customNewsPageSetting.getSourceCapabilities().add(SourceCapability.ANY);
		}else if(newsMode.equalsIgnoreCase("TradersInsight")) {
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.TRADERS_INSIGHT);
		}else if(newsMode.equalsIgnoreCase("Top")) {
			// top news has its own content type and skips the common settings below
			TopNewsContent topNewsContent = new TopNewsContent();
			String regionName = element.getAttribute("regionConid");
			// A missing or empty regionConid becomes 0; non-numeric text throws
			// NumberFormatException, which is not caught here.
			int regionConid = StringUtils.isNotEmpty(regionName)?Integer.parseInt(regionName):0;
			topNewsContent.setRegionConid(regionConid);
			topNewsContent.setProvider(element.getAttribute("provider"));
			return TabUtils.toTabContent(topNewsContent);
		}
		else if(newsMode.equalsIgnoreCase("SocialSentiment")) {
			customNewsPageSetting = NewswirePageContent.createForType(3);
			customNewsPageSetting.setMode(NewsContractsSupplier$Mode.FILTERED);
			customNewsPageSetting.setNewsType(3);
			customNewsPageSetting.getSourceCapabilities().clear();
			customNewsPageSetting.getSourceCapabilities().add(SourceCapability.SOCIAL_SENTIMENT);
			customNewsPageSetting.setResearchProvider(ResearchProvider.SOCIAL_SENTIMENT);
		}
		else{
			throw new IllegalArgumentException("News mode " + newsMode + " is not supported");
		}     
		
		// The same title attribute serves as both the content's name and its title.
		customNewsPageSetting.setName ( element.getAttribute("title") );
		customNewsPageSetting.setTitle ( element.getAttribute("title") );
		DomNodeWrapper filterDomelement   = element.getFirstChild  ("Filter");
		if(filterDomelement!= null) {
			// Clearing first means the Filter text replaces any default filters rather than adding
			// to them; "a;b" yields exactly two filters.
			customNewsPageSetting.getFilters().clear();
			customNewsPageSetting.getFilters().addAll(Arrays.asList
					(filterDomelement.getText().split(";"))
			);
		}
		String searchPatternList = element.getAttribute("searchPatternList");
		if(!StringUtils.isEmpty(searchPatternList)) {
			// only the first pattern of the list is used
			customNewsPageSetting.setSearchPattern(searchPatternList.split(",")[0]);
		}
		return TabUtils.toTabContent(customNewsPageSetting);
	}
}
