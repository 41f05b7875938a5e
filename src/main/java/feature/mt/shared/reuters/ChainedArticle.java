package feature.mt.shared.reuters;

import java.util.Properties;

import jutils.StringUtils;

/**
 * Article linked to its neighbours by keys stored under "pk" (previous) and "nk" (next).
 */
public class ChainedArticle extends Article {
  public static final String NK_KEY = "nk";
  public static final String PK_KEY = "pk";
  private final String previousKey;
  private final String nextKey;
  
  /**
   * A key missing from the properties stays null.
   */
  public static ChainedArticle fromProperties2(final Properties properties) {
    final Article article = Article.fromProperties(properties);
    final String nkey = properties.getProperty("nk");
    final String pkey = properties.getProperty("pk");
    final ChainedArticle cart = new ChainedArticle(article, pkey, nkey);
    return cart;
  }
  
  public String getPreviousKey() {
    return this.previousKey;
  }
  
  public String getNextKey() {
    return this.nextKey;
  }
  
  /**
   * Takes the headline fields and body from the article. Its timing fields are not carried over
   * and start at 0.
   */
  private ChainedArticle(final Article article, final String pkey, final String nkey) {
    super(article, article.getBody());
    this.previousKey = pkey;
    this.nextKey = nkey;
  }
  
  /**
   * Parameter order here is next then previous, the reverse of the private constructor.
   */
  public ChainedArticle(final String headline, final String dateText, final String category, final int priority, final int[] codes, final byte[] body, final String nextKey, final String previousKey) {
    this(headline, dateText, category, priority, codes, null, body, nextKey, previousKey);
  }
  
  public ChainedArticle(final String headline, final String dateText, final String category, final int priority, final int[] codes, final String extra, final byte[] body, final String nextKey, final String previousKey) {
    super(headline, dateText, category, priority, codes, extra, body);
    this.nextKey = nextKey;
    this.previousKey = previousKey;
  }
  
  @Override
  public Properties fillProperties(final Properties retval) {
    final boolean notCompressed = ReutersTagSet.isNotCompressed();
    super.fillProperties(retval);
    // When compressed, each key is written only if non-empty, so an empty key reads back as null.
    boolean present = StringUtils.isNotEmpty(this.nextKey);
    if (!notCompressed) {
      if (present) {
        retval.setProperty("nk", this.nextKey);
      }
      present = StringUtils.isNotEmpty(this.previousKey);
    }
    if (present) {
      retval.setProperty("pk", this.previousKey);
    }
    return retval;
  }
  
  @Override
  public boolean equals(final Object other) {
    final boolean compressed = ReutersTagSet.isCompressed();
    if (this == other) {
      return true;
    }
    if (!(other instanceof ChainedArticle)) {
      return false;
    }
    final ChainedArticle otherArticle = (ChainedArticle) other;
    // When compressed, checks the previous key, then the next key, then the Article fields,
    // stopping at the first mismatch.
    boolean equal = StringUtils.safeEquals(this.previousKey, otherArticle.previousKey);
    if (compressed) {
      if (!equal) {
        return false;
      }
      equal = StringUtils.safeEquals(this.nextKey, otherArticle.nextKey);
    }
    if (compressed) {
      if (!equal) {
        return false;
      }
      equal = super.equals(other);
    }
    return equal;
  }
  
  @Override
  public String toString() {
    final String arterms = super.toString();
    return "ChainedArticle: [" + arterms + "], [" + this.nextKey + " " + this.previousKey + "]";
  }
}
