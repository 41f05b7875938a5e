/*
 * Groups the feed rows of one source capability into a titled vertical box inside an
 * RssSourcesPanel. rebuild gathers the feeds of every listed capability from the owner's news wire
 * without duplicates and sorts them. It makes one SourceRowPanel per feed whose settings are on,
 * may add a default-feed row, and recomputes the hasSources, international and subscribed flags
 * the owner reads. onOK passes confirmation to every row. reload is rebuild followed by revalidate
 * and repaint, for use once the panel is on screen.
 */
package feature.configure.data_holders;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.SourceCapability;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

final class ProviderGroupPanel extends JPanel {
    final RssSourcesPanel owner;
    private JPanel content = ComponentUtils.createBoxPanel(3);
    private boolean subscribed = false;
    private boolean international = false;
    private boolean hasSources = false;
    /**
     * Rows of the last rebuild in display order; cleared at the start of each rebuild and read by
     * onOK, anyRowChecked and hasEntries.
     */
    private final Collection<SourceRowPanel> rows = new ArrayList<>();
    private final SourceCapability sourceCapability;
    private final Collection<SourceCapability> capabilities;
    
    public boolean isSubscribed()
    {
      return this.subscribed;
    }
    
    public boolean hasSources()
    {
      return this.hasSources;
    }
    
    public boolean isInternational()
    {
      return this.international;
    }
    
    ProviderGroupPanel(RssSourcesPanel owner, SourceCapability sourceCapability, Collection<SourceCapability> capabilities)
    {
      this.owner = owner;
      this.sourceCapability = sourceCapability;
      this.capabilities = capabilities;
      
      setLayout(new BorderLayout());

      add(this.content, "West");
      
      rebuild();
    }
    
    /**
     * The last parameter is ignored; it only distinguishes this package-visible constructor.
     */
    ProviderGroupPanel(RssSourcesPanel owner, SourceCapability sourceCapability, Collection<SourceCapability> capabilities, DeferredApplyTask unused)
    {
      this(owner, sourceCapability, capabilities);
    }

    public void onOK()
    {
      for (SourceRowPanel row : this.rows)
      {
        row.onOK();
      }
    }
    
    public void rebuild()
    {
      this.content.removeAll();
      
      setBorder(null);
      
      this.rows.clear();
      final LinkedHashSet<NewsFeed> feeds = new LinkedHashSet<>();

      for (SourceCapability capability : this.capabilities)
      {
        // The LinkedHashSet drops a feed offered by several capabilities and keeps first-seen
        // order until the sort below.
        feeds.addAll(this.owner.getNewsWire().getFeeds(capability));
      }
      
      this.hasSources = !feeds.isEmpty();
      this.international = false;
      this.subscribed = false;

      // unsubscribed paid feeds go last, the rest is ordered by name
      for (final NewsFeed feed : feeds.stream().sorted(Comparator.comparing((NewsFeed paidFeed) -> Boolean.valueOf(paidFeed.isPaid() ? !paidFeed.isSubscribed() : false)).thenComparing((namedFeed)-> {
        return namedFeed.copyright().getName().toLowerCase();
      })).collect(Collectors.toList())) {
        // Feeds with settings off get no row, but they still count toward hasSources, which was
        // set from the whole set above.
        if (!feed.isSettingsOn()) {
          continue;
        }
        // Only subscribed feeds that match the international capability mark the group
        // international.
        this.international |= (feed.isSubscribed() ? feed.matches(SourceCapability.INTERNATIONAL_NEWS_PROVIDERS) : false);
        this.rows.add(createRow(feed, null, this.sourceCapability));
      }
      
      // The default-feed row, wired to the owner's delete listener, is added only for news groups
      // and only while the owner's source list is enabled.
      if ((this.sourceCapability != SourceCapability.MARKET_SIGNALS) && ((this.sourceCapability != SourceCapability.SOCIAL_SENTIMENT) && (this.owner.isSourceListEnabled()))) {
        this.rows.add(createRow(NewsFeed.defaultFeed, RssSourcesPanel.getDeleteListener(this.owner), this.sourceCapability));
      }

      for (Iterator iterator = this.rows.iterator(); iterator.hasNext();)
      {
        SourceRowPanel sourceRowPanel = (SourceRowPanel)iterator.next();
        this.content.add(sourceRowPanel);
      }
      
      if (this.rows.size() > 0) {
        // A group without rows keeps the null border set at the start; otherwise the title is
        // chosen by capability.
        setBorder(SourceCapability.MARKET_SIGNALS == this.sourceCapability ? Tags.MARKET_SIGNALS_TITLE.createBorder() : SourceCapability.SOCIAL_SENTIMENT == this.sourceCapability ? Tags.SOCIAL_SENTIMENT_TITLE.createBorder() : Tags.NEWS_SOURCES_TITLE.createBorder());
      }

      // Caps the height at the preferred height so a vertical box layout does not stretch the
      // group.
      setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));
    }
    
    boolean anyRowChecked()
    {
      // With no subscribed row, no check is required and true is returned; otherwise at least one
      // row must report itself selected.
      if (!this.subscribed) return true;

      for (SourceRowPanel row : this.rows)
      {
        if (SourceRowPanel.isSelectedFor(row)) {
          return true;
        }
      }

      return (false);
    }
    
    static boolean anyRowCheckedOf(ProviderGroupPanel group)
    {
      return group.anyRowChecked();
    }

    /** True when the group holds at least one source row. */
    static boolean hasEntries(ProviderGroupPanel group)
    {
      return !group.rows.isEmpty();
    }

    /** True when no capability of this group offers any feed. */
    public boolean isEmpty()
    {
      return !this.hasSources;
    }

    /** Rebuilds the rows from the current feeds and lays the group out again. */
    public void reload()
    {
      rebuild();
      revalidate();
      repaint();
    }

    private SourceRowPanel createRow(final NewsFeed newsFeed, final ActionListener listener, SourceCapability capability)
    {
      final SourceRowPanel row = new SourceRowPanel(this.owner, newsFeed, listener, capability, null);
      // This only turns on until the next rebuild resets it. The default feed row also counts.
      this.subscribed |= newsFeed.isSubscribed();
      return row;
    }
}
