package feature.mt.shared.reuters;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import feature.mt.shared.TagRegistry;
import jutils.StringUtils;
import jutils.TimeFormat;

import twslaunch.jutils.TimeZoneUtils;

/**
 * Headline record stored as '|'-separated fields. The date is parsed lazily and cached on first
 * use; every other field is final.
 */
public class Headline implements HeadlineInfo {
  public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.S";
  public static final DateFormat DATE_FORMAT;
  private static final Date EPOCH;
  public static final String HEADLINE_KEY = "h";
  private static String SOURCE;
  private final String headline;
  private final String dateText;
  private final String category;
  private final int[] codes;
  private final int priority;
  private final boolean flagged;
  private final String extra;
  private Date parsedDate;
  private final int variant;
  private final long timestamp;
  
  @Override
  public String getHeadline() {
    return this.headline;
  }
  
  @Override
  public boolean isPrimary() {
    // When compressed, only priority exactly 1 is primary, so priority 3 gives false. Otherwise
    // the lowest bit decides, so 3 gives true.
    final boolean notCompressed = ReutersTagSet.isNotCompressed();
    int value = this.priority;
    if (!notCompressed) {
      value = value == 1 ? 1 : 0;
    }
    return (value & 0x1) != 0;
  }
  
  @Override
  public int getPriority() {
    return this.priority;
  }
  
  @Override
  public String getDateText() {
    return this.dateText;
  }
  
  @Override
  public boolean isFlagged() {
    return this.flagged;
  }
  
  @Override
  public int getVariant() {
    return this.variant;
  }
  
  @Override
  public long getTimestamp() {
    return this.timestamp;
  }
  
  @Override
  public String getCategory() {
    return this.category;
  }
  
  @Override
  public String getExtra() {
    return this.extra;
  }
  
  @Override
  public int[] getCodes() {
    return this.codes;
  }
  
  /**
   * Shares the source's codes array. parsedDate is not copied and is parsed again on demand.
   */
  protected Headline(final Headline headline) {
    this.headline = headline.headline;
    this.dateText = headline.dateText;
    this.category = headline.category;
    this.codes = headline.codes;
    this.priority = headline.priority;
    this.variant = headline.variant;
    this.flagged = headline.flagged;
    this.extra = headline.extra;
    this.timestamp = headline.timestamp;
  }
  
  public Headline(final String headline, final String dateText, final String category, final int priority, final boolean flagged, final String extra, final int[] codes) {
    this(headline, dateText, category, priority, 0, 0L, flagged, extra, codes);
  }
  
  public Headline(final String headline, final String dateText, final String category, final int priority, final int variant, final boolean flagged, final String extra, final int[] codes) {
    this(headline, dateText, category, priority, variant, 0L, flagged, extra, codes);
  }
  
  public Headline(final String headlineText, final String dateTime, final String category, final int priority, final int variance, final long epoch, final boolean flagged, final String extra, final int[] symbols) {
    final boolean compressed = ReutersTagSet.isCompressed();
    String text = headlineText;
    // Null or empty text becomes a single space, so stripClickLink always receives a string.
    if (compressed) {
      text = (StringUtils.isNotEmpty(text) ? headlineText : " ");
    }
    this.headline = Headline.stripClickLink(text, extra);
    this.dateText = dateTime;
    this.category = category;
    this.priority = priority;
    this.variant = variance;
    this.timestamp = epoch;
    this.flagged = flagged;
    this.extra = extra;
    this.codes = symbols;
  }
  
  /**
   * DATE_FORMAT is one shared DateFormat, and DateFormat is not thread-safe, so format and parse
   * both lock on the class.
   */
  public synchronized static String format(final Date date) {
    return Headline.DATE_FORMAT.format(date);
  }
  
  public synchronized static Date parseDate(final String str) throws ParseException {
    return Headline.DATE_FORMAT.parse(str);
  }
  
  /**
   * When compressed, cuts the story at "Click &lt;a href", but only when source equals SOURCE
   * ("RSE"). "Foo Click &lt;a href..." becomes "Foo "; any other source, or no marker, returns the
   * story unchanged. With compressed off, returns SOURCE itself.
   */
  public static String stripClickLink(final String story, final String source) {
    boolean notCompressed = ReutersTagSet.isNotCompressed();
    String result = Headline.SOURCE;
    if (!notCompressed) {
      if (StringUtils.safeEquals(result, source)) {
        final int index = story.indexOf("Click &lt;a href");
        if (index != -1) {
          return story.substring(0, index);
        }
      }
      result = story;
    }
    return result;
  }
  
  @Override
  public Date getDate() {
    final boolean compressed = ReutersTagSet.isCompressed();
    if (!compressed) {
      return this.parsedDate;
    }
    // Parsed once and cached. Unparsable text falls back to EPOCH, and the fallback is cached too.
    if (this.parsedDate == null) {
      try {
        this.parsedDate = Headline.parseDate(this.dateText);
      } catch (Exception e) {
        this.parsedDate = Headline.EPOCH;
      }
    }
    return this.parsedDate;
  }
  
  /**
   * Field order: text|date|category|priority|flag|[extra]|codes... A missing field or a bad number
   * is logged and gives null.
   */
  public static Headline parse(final String headline, final boolean stripLink) {
    final boolean compressed = ReutersTagSet.isCompressed();
    try {
      String[] split = StringUtils.split(headline, "[|]");
      int index;
      if (compressed) {
        // fields before the first parsable date belong to the headline text
        int dateIndex = 1;
        for (int i = 1; i < split.length; i++) {
          try {
            Headline.parseDate(split[i]);
            dateIndex = i;
            break;
          } catch (final Exception e) {
            // not a date, keep looking
          }
        }
        // Joins the fields before the date without their separator. ["A","B",D,"c",...] with D the
        // date becomes ["AB",D,"c",...]. When no field parses as a date, dateIndex stays 1 and the
        // array is unchanged.
        if (dateIndex != 1) {
          final String[] original = split;
          split = new String[split.length - dateIndex + 1];
          final StringBuilder newFirst = new StringBuilder();
          for (int j = 0; j < dateIndex; j++) {
            newFirst.append(original[j]);
          }
          split[0] = newFirst.toString();
          for (int j = 1; j < split.length; j++) {
            split[j] = original[j + dateIndex - 1];
          }
        }
        index = 0;
      } else {
        index = split.length > 1 ? split[1].length() : 1;
      }
      final String text = split[index++];
      final String dateText = split[index++];
      final String category = split[index++];
      final int priority = Integer.parseInt(split[index++]);
      final int active = Integer.parseInt(split[index++]);
      String extra = null;
      if (!compressed) {
        extra = split[index++];
      } else if (split.length > index + 1) {
        if (stripLink) {
          extra = split[index++];
        } else {
          // a field that is not a plain number is the extra value
          final String raw = split[index];
          int code;
          try {
            code = Integer.parseInt(raw);
          } catch (Exception e) {
            code = -1;
          }
          // Round-trip check: "007" parses to 7, but "7" differs from "007", so "007" is taken as
          // extra. A non-number maps to -1 and is also taken as extra.
          if (!StringUtils.safeEquals(Integer.toString(code), raw)) {
            extra = raw;
            index++;
          }
        }
      }
      // Sized for all remaining fields. With compressed off, only the first slot is filled and the
      // rest stay 0.
      final int[] codes = new int[split.length - index];
      for (int j = index; j < split.length; j++) {
        codes[j - index] = StringUtils.toInt(split[j]);
        if (!compressed) {
          break;
        }
      }
      // Parsed headlines always get variant 0 and timestamp 0. Only flag value 1 means flagged.
      return new Headline(text, dateText, category, priority, 0, 0L, active == 1, extra, codes);
    } catch (Exception e) {
      StringUtils.logError("Cannot process headline '" + headline + "'.", e);
      return null;
    }
  }
  
  @Override
  public String serialize() {
    return TagRegistry.formatHeadline(this);
  }
  
  @Override
  public boolean equals(final Object obj) {
    final boolean compressed = ReutersTagSet.isCompressed();
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Headline)) {
      return false;
    }
    final Headline other = (Headline) obj;
    if (!compressed) {
      return (StringUtils.safeEquals(this.headline, other.headline) ? 1 : 0) == other.priority
          && Arrays.equals(this.codes, other.codes);
    }
    // Variant, timestamp and the cached date take no part in equality.
    return StringUtils.safeEquals(this.headline, other.headline)
        && StringUtils.safeEquals(this.dateText, other.dateText)
        && StringUtils.safeEquals(this.category, other.category)
        && StringUtils.safeEquals(this.extra, other.extra)
        && this.priority == other.priority
        && this.flagged == other.flagged
        && Arrays.equals(this.codes, other.codes);
  }
  
  @Override
  public int hashCode() {
    if (!ReutersTagSet.isCompressed()) {
      return Arrays.hashCode(this.codes);
    }
    return Arrays.hashCode(new Object[] {this.headline, this.dateText, this.category, this.extra,
        Integer.valueOf(this.priority), Boolean.valueOf(this.flagged), Integer.valueOf(Arrays.hashCode(this.codes))});
  }
  
  @Override
  public String toString() {
    return "Headline: [" + this.headline + "], [" + this.dateText + "], [" + this.category + "], [" + Integer.valueOf(this.priority) + "], [" + Boolean.valueOf(this.flagged) + "], [" + this.extra + "], [" + Arrays.toString(this.codes) + "]";
  }
  
  static {
    TimeFormat timeFormat = new TimeFormat("yyyy-MM-dd HH:mm:ss.S");
    DATE_FORMAT = timeFormat;
    final TimeZone zone = TimeZoneUtils.TIME_ZONE;
    DATE_FORMAT.setTimeZone(zone);
    // One millisecond after the epoch: the fallback for unparsable dates.
    EPOCH = new Date(1L);
    Headline.SOURCE = "RSE";
  }
}
