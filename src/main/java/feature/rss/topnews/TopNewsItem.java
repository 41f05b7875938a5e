/*
 * Row value for the top-news table: either a news item with its rank label and feed, or an error
 * row built from a message alone. Most accessors read through to the wrapped item and fall back
 * when it is absent, giving null id and headline and an empty link.
 */
package feature.rss.topnews;

import feature.rss.Copyright;
import feature.rss.RssSource;
import feature.rss.newswire.NewsFeed;
import feature.rss.topnews.data.NewsItem;

import jutils.StringUtils;

public class TopNewsItem implements RssSource {
  
  private final String rank;
  private final NewsFeed provider;
  private final NewsItem data;
  private final String error;
  
  @Override
  public boolean isSeparator() {
    return false;
  }
  
  @Override
  public boolean isGroupHeader() {
    return false;
  }
  
  @Override
  public boolean isSummary() {
    return false;
  }
  
  @Override
  public boolean isLoading() {
    return false;
  }
  
  @Override
  public boolean isCleared() {
    return false;
  }
  
  /**
   * Only the error constructor sets this field, so it separates message rows from data rows; a
   * null message passed there still counts as no error.
   */
  @Override
  public boolean isError() {
    return error != null;
  }
  
  @Override
  public boolean isHot() {
    return data == null ? false : data.isHot();
  }
  
  public NewsItem getData() {
    return data;
  }
  
  public String getError() {
    return error;
  }
  
  public String getIndex() {
    return rank;
  }
  
  public NewsFeed getProvider() {
    return provider;
  }
  
  @Override
  public String getId() {
    return data == null ? null : data.getId();
  }

  /** The key the read history keeps the item under: its id. */
  public String key() {
    return getId();
  }

  @Override
  public boolean isRead() {
   return false; 
  }
  
  @Override
  public boolean isFlagged() {
    return false;
  }

  @Override
  public String getHeadline() {
    return data == null ? null : data.getHeadline();
  }

  @Override
  public String getText() {
    return getHeadline();
  }

  @Override
  public Copyright getCopyright() {
    return provider.copyright();
  }

  @Override
  public double getScore() {
    // Double.MAX_VALUE here and Integer.MAX_VALUE in getRank put rows without data after every
    // real item when ordered ascending.
    return data == null ? Double.MAX_VALUE : data.getScore();
  }
  
  @Override
  public int getRank() {
    return data == null ? Integer.MAX_VALUE : data.getRank();
  }

  @Override
  public String getLink() {
    return data == null ? StringUtils.EMPTY : data.getLink();
  }

  public TopNewsItem(NewsItem d, String rank0, NewsFeed p) {
    this.data = d;
    error = null;
    this.rank = rank0;
    this.provider = p;
  }
  
  /**
   * Error rows get an empty rank and the default feed, so getCopyright still has a provider to
   * ask.
   */
  public TopNewsItem(String err) {
    data = null;
    error = err;
    rank = "";
    provider = NewsFeed.DEFAULT;
  }
  
  @Override
  public String toString() {
    // An error row with message "x" prints "/Error: x"; a data row ranked 3 with no error prints
    // "3. Data: " plus the item, a space and "/".
    return (data == null ? "" : rank + ". Data: " + data + " ") + "/" + (StringUtils.isNotEmpty(error) ? "Error: " + error : "");
  }
  
}
