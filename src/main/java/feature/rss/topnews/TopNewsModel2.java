/*
 * Table model for the top-news list, driven by state changes from the tab's registry: it shows one
 * message row while loading or on error, and on refresh rebuilds its rows from the window model's
 * response when that matches the source the user last chose. While rebuilding it compares item
 * dates with a cached cutoff, hands the newest later date to LatestDateSaver through
 * StringUtils.invokeLater, and keeps the newer ids for a timed highlight that isDuplicate reports.
 * A click either opens the item or, when the column's handler takes it, shows a story menu.
 */
package feature.rss.topnews;

import feature.rss.NewsFeeds;
import feature.rss.RssSource;
import feature.rss.newswire.NewsTableModel;
import feature.rss.newswire.SentimentScoreColumn;
import feature.rss.topnews.data.NewsItem;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

import jclient.ClientContext;

import belvalio.NewsSettings;

import jtable.basic.ClearTargetPctButton;
import jtable.basic.ColumnLayout2;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

public class TopNewsModel2 extends NewsTableModel<TopNewsItem> {

  /**
   * True only between a completed applyResponse and the next clearRows.
   */
  private boolean _loaded;
  /**
   * Set only on a user region change; applyResponse ignores responses for any other source, and
   * all of them while this is null.
   */
  private TopNewsSource _currentSource;
  /**
   * Ids found newer than the cutoff, replaced on each scheduleRefresh that passes its settings
   * checks and cleared on destroy.
   */
  private final Set<String> _seenIds = Collections.synchronizedSet(new HashSet<>());
  private final TopNewsTab content;
  private final TopNewsModelListener listener = new ButtonActionHandler(this);

  public boolean isLoaded() {
    return _loaded;
  }

  private static ClientContext client() {
    return ClientContext.instance();
  }

  /**
   * Registers the listener with the tab's registry; only destroy removes it, so each model needs
   * destroy to stop receiving state changes.
   */
  public TopNewsModel2(TopNewsTab tab) {
    super(createColumns2());
    this.content = tab;
    content.getRegistry().addListener(listener);
  }

  private static ColumnLayout2 createColumns2() {
    ColumnLayout2 columns = new ColumnLayout2();
    columns.add(new TopNewsColumn());
    // The sentiment column is added only when the feature is on at construction time.
    if (ClientContext.instance().getFeatures().isSentimentEnabled()) {
      columns.add(new SentimentScoreColumn());
    }
    return columns;
  }

  void handleStateChange(ComplexSelectionCallback z) {
    switch (z.getType()) {
      // Records the source before showing the loading row, so the refresh that follows passes the
      // source check in applyResponse.
      case USER_CHANGED_REGION:
        _currentSource = content.getModel().getSource();
        showMessage(Tags.LOADING.text());
        return;
      case REFRESH:
        TopNewsResponse d = content.getModel().getResponse();
        // A refresh with no response yet empties the table instead of keeping old rows.
        if (d == null) {
          clearRows();
          return;
        }
        applyResponse(d);
        return;
      case ERROR:
        showMessage(z.getMessage());
        return;
      case CLEAR:
        clearRows();
        return;
      case LOADING:
        showMessage(Tags.LOADING.text());
        return;
      default : {
        return;
      }
    }
  } //end handleStateChange

  @Override
  public void destroy() {
    super.destroy();
    content.getRegistry().removeListener(listener);
    this._seenIds.clear();
  }

  @Override
  public void clearRows() {
    _loaded = false;
    super.clearRows();
  }

  @Override
  public boolean onMouseClick(int row, int column, MouseEvent event) {
    TopNewsItem data = getRow(row, -1);
    TopNewsColumn c = ClearTargetPctButton.findColumn(this, column, -1, TopNewsColumn.class);
    if (c == null) {
      openItem(data, event.getSource());
      return false;
    }

    // Message rows and other non-data rows skip the column handler and fall through to openItem.
    boolean special = data.isError()
        || data.isLoading()
        || data.isSeparator()
        || data.isGroupHeader()
        || data.isSummary();

    boolean handled = false;
    if (!special && data.getData() != null) {
      final MouseColumnClickHandler h = c.getClickHandler(this);
      // x relative to the clicked column
      int eventX = event.getPoint().x;
      // Subtracts the widths of every column left of the clicked one; x 250 with two 100-pixel
      // columns before it gives 50.
      for (int i = 0; i < column; i++) {
        eventX -= getColumn(i, -1).getWidth();
      }
      handled = h.handleClick(eventX, data, corpEventsKey, row, column);
    }
    // A click taken by the column handler shows the story menu instead of opening the item; the
    // method returns false either way.
    if (handled) {
      showContextMenu(data, event);
    } else {
      openItem(data, event.getSource());
    }
    return false;
  }

  private void showContextMenu(TopNewsItem data, MouseEvent event) {
    final Object srcComp = event.getSource();
    Font font = null;
    // The table's font is read here from the event source and passed into StoryMenuTask, which
    // runs through StringUtils.runInEdt.
    if (srcComp instanceof JTable) {
      font = ((JTable) event.getSource()).getFont();
    }
    final Font tableFont = font;
    StringUtils.runInEdt(new StoryMenuTask(this, data, event, tableFont));
  }

  @Override
  public void openItem(final RssSource src, final Object internalProvider) {
    super.openItem(src, internalProvider);
    if (src == null) {
      return;
    }
    // Error rows reach the superclass but are never opened or recorded as a source.
    if (!src.isError()) {
      NewsFeeds.open((TopNewsItem) src, internalProvider);
      TopNewsFactory.recordSource(src);
    }
  }

  /**
   * Replaces all rows with one row from the error constructor, so it reports isError and is
   * skipped by click handling.
   */
  private void showMessage(String msg) {
    clearRows();
    addRow(new TopNewsItem(msg));
    fireTableRowsUpdated(0, 0);
  }

  private void applyResponse(TopNewsResponse response) {
    if (_currentSource == null) {
      return;
    }
    if (!_currentSource.equals(response.getSource())) {
      return;
    }
    // Dates strictly after the cutoff count as new and deadline tracks the latest; cutoff 10:00
    // with items at 09:00, 10:30 and 10:15 keeps the last two ids and ends at 10:30.
    Date cutoffTime = TopNewsFactory.getCachedDate(_currentSource);
    Date deadline = cutoffTime;
    List<String> newHeadlines = new LinkedList<>();
    for (NewsItem newsItem : response.getItems()) {
      if (newsItem.getDate() == null) {
        continue;
      }
      if (newsItem.getDate().after(cutoffTime)) {
        if (deadline.before(newsItem.getDate())) {
          deadline = newsItem.getDate();
        }
        newHeadlines.add(newsItem.getId());
      }
    }
    // deadline only moves forward, so it is after the cutoff exactly when some item was newer, and
    // only then is that date saved.
    boolean firstTime = deadline.after(cutoffTime);
    if (firstTime) {
      Date latestNewsDate = deadline;
      StringUtils.invokeLater(new LatestDateSaver(this, _currentSource, latestNewsDate));
    }
    scheduleRefresh(newHeadlines);
    clearRows();
    fireTableDataChanged();
    // Rows keep response order with 1-based rank labels, so the first item shows "1".
    int rank = 0;
    for (NewsItem newsItem : response.getItems()) {
      String index = String.valueOf(++rank);
      addRow(new TopNewsItem(newsItem, index, response.getSource().getProvider()));
    }
    _loaded = true;
    fireTableRowsUpdated(0, getRowCount() - 1);
  }

  public boolean isDuplicate(RssSource src) {
    return _seenIds.contains(src.getId());
  }

  private void scheduleRefresh(List<String> ids) {
    NewsSettings settings = (client()).getSettings().getNewsSettings();
    // Both the setting and a positive number of seconds are needed; otherwise the earlier ids stay
    // in the set.
    if (!settings.isHighlightNew()) return;
    if (!StringUtils.isPositive(settings.getHighlightSeconds())) return;
    _seenIds.clear();
    _seenIds.addAll(ids);
    // Seconds become milliseconds for the delay, so 5 gives 5000.
    DelayedTask.schedule(settings.getHighlightSeconds() * 1000,  new eventDescriptionFieldKey(this));
  }
} //end class
