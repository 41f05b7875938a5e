package feature.rss.topnews;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved settings of a top news window: the feed it shows, the region whose top stories it
 * lists (by the region's code, 0 for all regions) and the provider named in a predefined layout.
 */
public class TopNewsContent extends AbstractContent {
  private static final long serialVersionUID = 1L;

  private String sourceCode;
  private int regionConid;
  private String provider;

  @Override
  public ContentCopySettings getCopySettings() {
    return ContentCopySettings.DO_NOT_COPY;
  }

  /** The source code of the feed shown; null for the default feed. */
  public String getSourceCode() {
    return sourceCode;
  }

  public void setSourceCode(String sourceCode) {
    this.sourceCode = sourceCode;
  }

  /** The code of the region whose stories are listed; 0 for all regions. */
  public int getRegionConid() {
    return regionConid;
  }

  public void setRegionConid(int regionConid) {
    this.regionConid = regionConid;
  }

  /** Same as getRegionConid: the region is known by its code. */
  public int getRegionCode() {
    return regionConid;
  }

  /** The provider the layout asked for; null or empty when none. */
  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  @Override
  public String toString() {
    return "TopNewsContent[source=" + sourceCode + ", region=" + regionConid + ", provider=" + provider + "]";
  }
}
