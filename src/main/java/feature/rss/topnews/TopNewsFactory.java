/*
 * Creates and configures Top News windows and holds the shared helpers they use. createWindow
 * reuses a TopNewsContent stored in the configuration map under the user's key, or stores a fresh
 * one. bindTab then asks a PredefinedTab for security definitions, whose callback groups them by
 * news feed through groupSourcesFor. Static helpers pair category and system entries into
 * TopNewsSourceKey values, keep a bounded list of read keys in the session's news history, and
 * cache the last-seen date per source. The package-level accessors at the end give the callback
 * classes access to the client, the logger, the product chooser and the grouping.
 */
package feature.rss.topnews;

import feature.rss.RssSource;
import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsProvider;
import feature.rss.newswire.SourceCapability;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.prodchooser.ProdChooser;
import jclient.prodchooser.ProdChooserResult;

import pelbetec.selection.SelectionContext;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import belvalio.IWintabConfigurationMap;

import veldaren.wintab.WintabWindow;
import veldaren.wintab.grid.WintabGridContent;

import jutils.ArString;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.factory.TabFactory;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.workspace.predefined.PredefinedTab;
import trader.workspace.predefined.LayoutDefaults;

public class TopNewsFactory
	implements TabFactory {
	/**
	 * Captured at class load; getCachedDate returns it for any source that has no cached date.
	 */
	private static final Date startTime = new Date();

	private static final int maxEntries = 100;
	private static final String CATEGORY_KEY = "category";
	private static final String ALL_NEWS = "All News";

	public static final String SYSTEM_SOURCE = "system";
	public static final String TITLE = "Top News";

	/**
	 * Looked up once from the UIManager at class load, so a later look-and-feel change does not
	 * update these colors.
	 */
	private static final Color hotBackground = UIManager.getColor("NewsPanel.hotBackgroundColor");
	private static final Color grayColor = Color.GRAY;
	private static final Color background = UIManager.getColor("NewsPanel.background");
	private static final Color foreground = UIManager.getColor("NewsPanel.foreground");

	/**
	 * Wrapped with synchronizedMap, so each put and get synchronizes on the map.
	 */
	private static final Map<TopNewsSource, Date> dateCache = Collections.synchronizedMap(new HashMap<>());
	public static final String ID = "TopNews";
	/**
	 * Public and mutable; getDefaultSize fills it lazily while it is still null.
	 */
	public static Dimension defaultSize = null;
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Created by the first bindTab call and reused by all later ones, so it keeps the category
	 * name given on that first call.
	 */
	private PredefinedTab tab;

	public static Color getBackground() {
		return background;
	}

	public static Color getForeground() {
		return foreground;
	}

	public static Color getHotBackground() {
		return hotBackground;
	}

	public static Color getGrayColor() {
		return grayColor;
	}

	@Override
	public String getId() {
		return ID;
	}

	private static ClientContext client() {
		return ClientContext.instance();
	}

	private static ProdChooser prodChooser() {
		return client().features().prodChooser();
	}

	public static Dimension getDefaultSize() {
		if (defaultSize == null) {
			defaultSize = new Dimension(LayoutDefaults.defaultWidth(), LayoutDefaults.defaultHeight());
		}
		return defaultSize;
	}

	/**
	 * For each category-group entry, looks for a system-group entry whose symbol equals the
	 * category symbol with its first colon replaced by ":S"; for example, the category symbol
	 * "X:1" needs the system symbol "X:S1". Matches, compared with StringUtils.sameText, become
	 * keys in category order, and categories without a match are logged and skipped.
	 */
	public static List<TopNewsSourceKey> listSystemKeys(NewsFeed source) {
		List<TopNewsSourceKey> result = new ArrayList<>();
		final ProdChooserResult allProducts = prodChooser().productsFor(source);
		for (Iterator<DerivativeCacheEntry> it = allProducts.entries(); it.hasNext();) {
			DerivativeCacheEntry dce = it.next();
			if (StringUtils.sameText(dce.group(), CATEGORY_KEY)) {
				String expected = dce.symbol().replaceFirst(":", ":S");
				TopNewsSourceKey found = null;
				for (Iterator<DerivativeCacheEntry> it_s = allProducts.entries(); it_s.hasNext();) {
					DerivativeCacheEntry dces = it_s.next();
					boolean match = StringUtils.sameText(dces.group(), SYSTEM_SOURCE);
					if (match) {
						match = StringUtils.sameText(dces.symbol(), expected);
						if (match) {
							found = new TopNewsSourceKey(dce, dces);
							break;
						}
					}
				}
				if (found != null) {
					result.add(found);
				} else {
					LOG.info("System content " + expected + " is not found for " + dce.code());
				}
			}
		}
		return result;
	}

	/**
	 * Pairs the first "All News" entry with the first system-group entry, without checking that
	 * entry's symbol, or returns null when either is missing.
	 */
	public static TopNewsSourceKey findAllNewsKey(NewsFeed source) {
		TopNewsSourceKey found = null;
		final ProdChooserResult allProducts = prodChooser().productsFor(source);
		for (Iterator<DerivativeCacheEntry> it = allProducts.entries(); it.hasNext();) {
			DerivativeCacheEntry dce = it.next();
			if (StringUtils.sameText(dce.group(), ALL_NEWS)) {
				for (Iterator<DerivativeCacheEntry> it_s = allProducts.entries(); it_s.hasNext();) {
					DerivativeCacheEntry dces = it_s.next();
					boolean match = StringUtils.sameText(dces.group(), SYSTEM_SOURCE);
					if (match) {
						found = new TopNewsSourceKey(dce, dces);
						break;
					}
				}
				if (found != null) {
					return found;
				}
			}
		}
		return found;
	}

	/**
	 * Adds nothing when the Top News feature flag is off.
	 */
	public static void addTopNews(ActivatableContainer container, TopNewsContent content) {
		if (client().featureFlags().isTopNewsEnabled()) {
			container.addTab(new TopNewsPage(new TopNewsTab(content)), PlacementStrategy.DEFAULT);
		}
	}

	public static void openNews(NewsFeed source, SelectionContext predicate) {
		TopNewsContent content = new TopNewsContent();
		content.setSourceCode(source.sourceCode());

		// When the feature is disabled the tile still opens, but it holds the UNAVAILABLE window.
		TopNewsTabWindow owner = client().featureFlags().isTopNewsEnabled() ? new TopNewsTab(content) : TopNewsTabWindow.UNAVAILABLE;
		client().windows().tabs().openTile(new TopNewsPage(owner), null, null, predicate);
	}

	public static WindowAction createTopNewsAction(ActivatableContainer target) {
		return new OpenTopNewsAction(target);
	}

	/**
	 * Linear search that returns the first key with that code, or null.
	 */
	public static TopNewsSourceKey findByCode(int code, List<TopNewsSourceKey> srcList) {
		TopNewsSourceKey srcKey = null;
		for (TopNewsSourceKey newsSourceKey : srcList) {
			if (code == newsSourceKey.getCode()) {
				srcKey = newsSourceKey;
				break;
			}
		}
		return srcKey;
	}

	public static void scheduleUpdate(NewsFeed source) {
		StringUtils.runLater(new ParentPredicate(source));
	}

	public static boolean containsSource(TopNewsItem item) {
		return client().session().newsHistory().readKeys().contains(item.key());
	}

	public static void recordSource(RssSource source) {
		// keep at most maxEntries keys, dropping the oldest first
		do {
			// With 100 keys already stored, one is removed from the front and the new key becomes
			// the 100th. Duplicates are not checked, so the same key can be stored more than once.
			if (client().session().newsHistory().readKeys().size() >= maxEntries) {
				client().session().newsHistory().readKeys().remove(0);
			} else {
				client().session().newsHistory().readKeys().add(source.key());
				break;
			}
		} while (true);

		// Repaints every open Top News window so that each redraws against the updated history.
		for (WintabWindow window : client().desktop().windowRegistry().find(new TopNewsWindowFilter())) {
			((TopNewsTabWindow) window).getWintab().getComponent().repaint();
		}
	}

	public static void cacheDate(TopNewsSource source, Date date) {
		dateCache.put(source, date);
	}

	/**
	 * Never returns null: a source with no cached date gets the class-load time.
	 */
	public static Date getCachedDate(TopNewsSource source) {
		Date rv = dateCache.get(source);
		if (rv == null) {
			rv = startTime;
		}
		return rv;
	}

	@Override
	public WintabWindow createWindow(ArString routes, String userKey, IWintabConfigurationMap map) {
		String tabKey = WintabGridContent.configKey(ID, userKey);
		Object obj = map.get(tabKey);
		TopNewsContent content = null;
		if (obj instanceof TopNewsContent) {
			content = (TopNewsContent) obj;
		} else if (obj != null) {
			StringUtils.logError("Unexpected content class:" + obj);
		}
		TopNewsTabWindow owner;
		if (content != null) {
			owner = client().featureFlags().isTopNewsEnabled() ? new TopNewsTab(content) : TopNewsTabWindow.UNAVAILABLE;
			bindTab(routes, owner);
			return owner;
		}
		content = new TopNewsContent();
		map.put(tabKey, content);
		owner = new BlankTopNewsTab(content, null);
		bindTab(routes, owner);
		return owner;
	}

	private void bindTab(ArString routes, TopNewsTabWindow owner) {
		String categoryName = null;
		// The first route, if there is one, names the category; null routes or an empty list leave
		// it null.
		if ((routes != null) && (routes.size() > 0)) {
			categoryName = routes.get(0);
		}
		final String catName = categoryName;
		if (tab == null) {
			tab = new PredefinedTab(catName);
		}
		tab.request(new TopNewsSecdefCallback(this, catName, owner));
	}

	/**
	 * Buckets the batch entries by the feed their underlying maps to, then flattens the buckets in
	 * the order of the feeds that support TOP_NEWS, dropping any other feed. The LinkedHashMap
	 * keeps that order for the callback, which stops at the first subscribed feed.
	 */
	private Map<DerivativeCacheEntry, NewsFeed> groupBySource(OrderBatch batch) {
		NewsProvider newsProvider = client().desktop().newsProvider();
		List<NewsFeed> supported = newsProvider.feedsWith(SourceCapability.TOP_NEWS);

		// group descriptors by news feed
		Map<NewsFeed, List<DerivativeCacheEntry>> groupByExch = new HashMap<NewsFeed, List<DerivativeCacheEntry>>();
		for (Iterator<DerivativeCacheEntry> it = batch.iterator(); it.hasNext();) {
			DerivativeCacheEntry descriptor = it.next();
			// Entries with an empty underlying are logged; entries whose underlying has no feed
			// are dropped without a log.
			if (StringUtils.isNotEmpty(descriptor.underlying())) {
				NewsFeed source = newsProvider.feedFor(descriptor.underlying());
				if (source != null) {
					List<DerivativeCacheEntry> group = groupByExch.get(source);
					if (group == null) {
						group = new ArrayList<>();
						groupByExch.put(source, group);
					}
					group.add(descriptor);
				}
			} else {
				LOG.warn("Invalid underlying: " + descriptor.symbol());
			}
		}

		Map<DerivativeCacheEntry, NewsFeed> result = new LinkedHashMap<>();
		for (NewsFeed source : supported) {
			List<DerivativeCacheEntry> sourceList = groupByExch.get(source);
			if (sourceList == null) {
				continue;
			}
			for (DerivativeCacheEntry descriptor : sourceList) {
				result.put(descriptor, source);
			}
		}
		return result;
	}

	static ClientContext clientAccess() {
		return client();
	}

	static Map<DerivativeCacheEntry, NewsFeed> groupSourcesFor(TopNewsFactory factory, OrderBatch batch) {
		return factory.groupBySource(batch);
	}

	static Logger getLogger() {
		return LOG;
	}

	static ProdChooser prodChooserAccess() {
		return prodChooser();
	}
}
