package feature.mt.shared.reuters;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import feature.mt.shared.Exportable;
import feature.mt.shared.TagRegistry;
import jutils.StringUtils;

public class HeadlineBatch implements Exportable, PropertyWritable {
  private static final String TRUE_VALUE = "1";
  private final List<HeadlineInfo> headlines = new ArrayList<>();
  private long dbTime;
  private long dataTime;
  private long dbConnTime;
  private long totalTime;
  private boolean hasMore;
  private long paceTime;
  
  public int count() {
    return this.headlines.size();
  }
  
  public void addHeadline(HeadlineInfo headline) {
    this.headlines.add(headline);
  }
  
  public HeadlineInfo getHeadline(int index) {
    return this.headlines.get(index);
  }
  
  @Override
  public boolean isHasMore() {
    return this.hasMore;
  }
  
  @Override
  public long getDbTime() {
    return this.dbTime;
  }
  
  @Override
  public long getDataTime() {
    return this.dataTime;
  }
  
  @Override
  public long getDbConnTime() {
    return this.dbConnTime;
  }
  
  @Override
  public long getPaceTime() {
    return this.paceTime;
  }
  
  @Override
  public long getTotalTime() {
    return this.totalTime;
  }
  
  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }
  
  /**
   * Shares the other batch's headline objects and leaves the other batch unchanged.
   */
  public void addAll(HeadlineBatch other) {
    this.headlines.addAll(other.headlines);
  }
  
  /**
   * Builds a batch from properties: reads the five timing fields, has_more and the headlines under
   * TagRegistry.headlineKey(0), (1), ... .
   */
  public static HeadlineBatch fromProperties(Properties hbprops) {
    final HeadlineBatch hb = new HeadlineBatch();
    hb.dbTime = StringUtils.toLong(hbprops.getProperty("db_time"));
    hb.dataTime = StringUtils.toLong(hbprops.getProperty("data_time"));
    hb.dbConnTime = StringUtils.toLong(hbprops.getProperty("db_conn_time"));
    hb.paceTime = StringUtils.toLong(hbprops.getProperty("pace_time"));
    final boolean compressed = ReutersTagSet.isCompressed();
    hb.totalTime = StringUtils.toLong(hbprops.getProperty("total_time"));
    // has_more is true only for the exact string "1"; any other value or a missing key gives
    // false.
    hb.hasMore = TRUE_VALUE.equals(hbprops.getProperty("has_more"));
    boolean active = compressed;
    int i = 0;
    // The bound is the total property count, which includes the timing and has_more keys, so
    // indexes past the last headline are probed and add nothing.
    while (i < hbprops.size()) {
      String headline = hbprops.getProperty(TagRegistry.headlineKey(i));
      if (active) {
        if (StringUtils.isNotEmpty(headline)) {
          // Headline.parse returns null on any parse failure; such entries are dropped and the
          // index still advances.
          Headline parsed = Headline.parse(headline, true);
          if (active) {
            if (parsed != null) {
              hb.addHeadline(parsed);
            }
            i++;
          }
        } else {
          i++;
        }
      }
      // With compressed off, the loop logs a stack trace and the batch keeps only its timing
      // fields.
      if (!active) {
        StringUtils.log(StringUtils.stackTrace());
        break;
      }
    }
    return hb;
  }
  
  public Properties fillProperties(Properties retval) {
    return TagRegistry.writeHeadlines(retval, this.headlines, this);
  }
  
  @Override
  public Properties toProperties() {
    return fillProperties(new Properties());
  }
  
  @Override
  public boolean equals(Object other) {
    final boolean notCompressed = ReutersTagSet.isNotCompressed();
    if ((!notCompressed) && other == this) {
      return true;
    }
    if ((!notCompressed) && !(other instanceof HeadlineBatch)) {
      return false;
    }
    final HeadlineBatch otherHl = (HeadlineBatch) other;
    return StringUtils.safeEquals(this.headlines, otherHl.headlines);
  }
  
  @Override
  public int hashCode() {
    // Uses only the size, so equal lists always hash alike, while many unequal batches collide.
    return this.headlines.size();
  }
  
  @Override
  public String toString() {
    return "ArHeadline: [" + this.headlines + "]";
  }
}
