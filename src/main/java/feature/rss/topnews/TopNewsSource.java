/*
 * Immutable pairing of a news feed and a region key, compared as a value: equality and hash code
 * both combine the two parts.
 */
package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import jutils.StringUtils;

public class TopNewsSource {
  public static final TopNewsSource DEFAULT_SOURCE = new TopNewsSource(NewsFeed.DEFAULT, TopNewsSourceKey.DEFAULT);
  
  private final NewsFeed provider;
  private final TopNewsSourceKey region;
  
  public TopNewsSourceKey getRegion() {
    return region;
  }
  
  public NewsFeed getProvider() {
    return provider;
  }
  
  public TopNewsSource(NewsFeed newsProvider, TopNewsSourceKey r) {
    this.provider = newsProvider;
    this.region = r;
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Region and provider are dereferenced directly here, so both must be non-null for hashing.
    result = prime * result + region.hashCode();
    result = prime * result + provider.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (!(obj instanceof TopNewsSource))
      return false;
    if (this == obj)
      return true;
    TopNewsSource other = (TopNewsSource) obj;
    // Region is compared with its own equals and provider through StringUtils.areEqual;
    // applyResponse relies on this match to drop responses for other sources.
    return other.region.equals(region) && StringUtils.areEqual(other.provider, provider);
  }
  
  @Override
  public String toString() {
    return "provider=" + provider.sourceCode() + " region=" + region;
  }
}
