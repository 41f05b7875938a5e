package feature.mt.shared.reuters;

import java.util.Arrays;
import java.util.Properties;

import feature.mt.shared.Exportable;
import feature.mt.shared.TagRegistry;
import jutils.StringUtils;

/**
 * Headline plus raw body bytes and the same five timing fields as HeadlineBatch, stored under the
 * same keys.
 */
public class Article extends Headline implements Exportable {
  public static final String BODY_KEY = "b";
  private long dbConnTime;
  private long dataTime;
  private long dbTime;
  private long totalTime;
  private long paceTime;
  private final byte[] body;
  
  protected byte[] getBody() {
    return this.body;
  }
  
  public boolean isEmpty() {
    final boolean notCompressed = ReutersTagSet.isNotCompressed();
    // When compressed, a null or zero-length body counts as empty.
    if (!notCompressed && this.body == null) {
      return true;
    }
    final int length = this.body.length;
    if (notCompressed) {
      return (length & 0x1) != 0;
    }
    return length == 0;
  }
  
  /**
   * The body under "b" is decoded by TagRegistry. Timing keys absent from the properties go
   * through StringUtils.toLong like any other value.
   */
  public static Article fromProperties(final Properties artprops) {
    final Headline head = Headline.parse(artprops.getProperty("h"), false);
    final String body = artprops.getProperty("b");
    final byte[] bbody = TagRegistry.decodeBody(body);
    final Article article = new Article(head, bbody);
    article.dbTime = StringUtils.toLong(artprops.getProperty("db_time"));
    article.dataTime = StringUtils.toLong(artprops.getProperty("data_time"));
    article.dbConnTime = StringUtils.toLong(artprops.getProperty("db_conn_time"));
    article.paceTime = StringUtils.toLong(artprops.getProperty("pace_time"));
    article.totalTime = StringUtils.toLong(artprops.getProperty("total_time"));
    return article;
  }
  
  /**
   * Keeps the headline fields. All timing fields start at 0.
   */
  protected Article(final Headline headline, final byte[] body) {
    super(headline);
    this.body = body;
  }
  
  public Article(final String headline, final String dateText, final String category, final int priority, final int[] codes, final byte[] body) {
    this(headline, dateText, category, priority, codes, null, body);
  }
  
  public Article(final String headline, final String dateText, final String category, final int priority, final int[] codes, final String extra, final byte[] body) {
    // flagged is derived from the body: true only for a non-null, non-empty body. Callers cannot
    // set it.
    super(headline, dateText, category, priority, body == null || body.length <= 0 ? false : true, extra, codes);
    this.body = body;
  }
  
  @Override
  public Properties toProperties() {
    final Properties retval = new Properties();
    return fillProperties(retval);
  }
  
  public Properties fillProperties(final Properties retval) {
    retval.setProperty("h", this.serialize());
    final String dbTimeText = Long.toString(this.dbTime);
    retval.setProperty("db_time", dbTimeText);
    final String dataTimeText = Long.toString(this.dataTime);
    retval.setProperty("data_time", dataTimeText);
    retval.setProperty("db_conn_time", Long.toString(this.dbConnTime));
    retval.setProperty("total_time", Long.toString(this.totalTime));
    retval.setProperty("pace_time", Long.toString(this.paceTime));
    final String bodyText = TagRegistry.encodeBody(this.body);
    retval.setProperty("b", bodyText);
    return retval;
  }
  
  @Override
  public boolean equals(final Object other) {
    final boolean compressed = ReutersTagSet.isCompressed();
    if (other == this) {
      return true;
    }
    if (!(other instanceof Article)) {
      return false;
    }
    // Bodies are compared first. Headline fields are checked only when compressed and the bodies
    // match.
    boolean equal = Arrays.equals(this.body, ((Article) other).body);
    if (compressed && equal) {
      equal = super.equals(other);
    }
    return equal;
  }
  
  public String getText() {
    final boolean compressed = ReutersTagSet.isCompressed();
    // Returns "" for a null or empty body instead of decoding it.
    if (compressed && (this.body == null || this.body.length == 0)) {
      return "";
    }
    return TagRegistry.bodyText(this.body);
  }
  
  @Override
  public String toString() {
    final String headlineText = super.toString();
    final String bodyText = TagRegistry.bodyText(this.body);
    return "Article: [" + headlineText + "], [" + bodyText + "]";
  }
}
