/*
 * Represents a span of count times a TimeScale unit, with the start and end bars used to query
 * data for it, plus the placeholder singletons. of and ofAligned first look a period up in
 * TimePeriods by its formatted name; otherwise they normalise the unit, derive the bar boundaries
 * from PaneState and register the result. parse, parseScaled, scaledBy and fromSpan reduce text or
 * a length to a count and unit and then call of. Only m_text is serialized, and readResolve parses
 * it back through the same path.
 */
package solleza.settings;

import solleza.PaneState;
import solleza.data.TimeScale;
import solleza.xml.Query;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jclient.AppContext;

import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.StringUtils;

import mivalia.IReadResolvable;

import trader.common.tag.TagLabel;

public class TimePeriod implements Comparable<TimePeriod>, IReadResolvable {

   /**
    * In fromSpan, the share of the change that the remainder must exceed before the next smaller
    * unit is used.
    */
   private static final double RATIO_THRESHOLD = 0.2D;
   /**
    * Accepts only a positive integer with no leading zero, so "0" never yields a count.
    */
   private static final Pattern INTEGER_PATTERN = Pattern.compile("[1-9][0-9]*");
   private static final Pattern PLURAL_SUFFIX_PATTERN = Pattern.compile("([^ ]+)s$");
   /**
    * Ordered from largest to smallest unit, which fromSpan relies on.
    */
   private static final List<TimeScale> ALL_UNITS;
   private static final TimePeriod SHORT_DEFAULT;
   private static final TimePeriod LONG_DEFAULT;
   public static final TimePeriod OTHER;
   public static final TimePeriod ENTER_CUSTOM;
   public static final TimePeriod EMPTY;
   public static final TimePeriod AUTOMATIC;
   public static final TimePeriod MAX;
   /** Marker for the default period of an editor; its text is accepted as an entry without parsing. */
   public static final TimePeriod DEFAULT;
   private transient int sortOrder;
   private transient HowToShow startBoundary;
   private transient HowToShow endBoundary;
   private transient TimeScale endUnit;
   private transient TimeScale unit;
   private transient int count;
   /**
    * Holds toString() as built and is the only field kept through serialization.
    */
   private String m_text;


   /**
    * Same as ofAligned without end alignment, so the unit may be coarsened to the start bar's
    * unit.
    */
   public static TimePeriod of(int count, TimeScale unit) {
      return ofAligned(count, unit, false);
   }

   /**
    * Returns MAX for Integer.MAX_VALUE, and otherwise any registered period with the same
    * formatted name. A new period is registered, so later calls with that count and unit give the
    * same instance.
    */
   public static TimePeriod ofAligned(int count, TimeScale unit, boolean alignEnd) {
      if(count == Integer.MAX_VALUE) {
         return MAX;
      } else {
         long millis = (long)count * unit.getMillis();
         TimePeriod result = TimePeriods.byName(formatCountUnit(count, unit));
         if(result == null) {
            // Normalises to a larger whole unit first: of(7200, SECOND) becomes of(2, HOUR), while
            // of(90, MINUTE) stays in minutes.
            if(unit == TimeScale.SECOND) {
               if(count % 3600 == 0) {
                  return of(count / 3600, TimeScale.HOUR);
               }

               if(count % 60 == 0) {
                  return of(count / 60, TimeScale.MINUTE);
               }
            } else if(unit == TimeScale.MINUTE && count % 60 == 0) {
               return of(count / 60, TimeScale.HOUR);
            }

            TimeScale endUnit = unit.getQueryableUnit();
            // Asks PaneState which bars exist for a probe period reaching from the first bar to
            // after the last. The first and last of them set the start bar and the end bar, with
            // FIRST_BAR and LAST_BAR used when the list is empty.
            List months = PaneState.getAvailableBars(new TimePeriod(-1, count, unit, endUnit, Bars.FIRST_BAR, Bars.AFTER_LAST_BAR), null, true);
            HowToShow startBarTime = months.isEmpty()?Bars.FIRST_BAR:(HowToShow)months.get(0);
            HowToShow endBarTime = months.isEmpty()?Bars.LAST_BAR:(HowToShow)months.get(months.size() - 1);
            // The end boundary is the first bar whose period is longer than the last bar's, or
            // AFTER_LAST_BAR when the last bar is LAST_BAR.
            HowToShow endBoundary2 = endBarTime == Bars.LAST_BAR?Bars.AFTER_LAST_BAR:Bars.barAtOrAfter(endBarTime.getPeriodMillis() + 1L);
            // Unless the end is aligned, a start bar coarser than the unit switches to that bar's
            // unit, rounds the length up to whole units and starts over through of.
            if(!alignEnd) {
               TimeScale isLong = pickUnit(unit, startBarTime);
               if(isLong != unit) {
                  long verySlightlyLonger = isLong.ceilTo(millis);
                  return of((int) isLong.countIn(verySlightlyLonger), isLong);
               }
            }

            // If the last bar spans at least half the period, the end boundary drops to the bar
            // after the one at or below half the length. When no such bar exists, only a warning
            // is logged.
            long isLong1 = millis / 2L;
            if(endBarTime.getPeriodMillis() >= isLong1) {
               HowToShow midPoint = Bars.barAtOrBefore(isLong1);
               if(midPoint == null) {
                  LogUtils.log(ChartLogWriter.DebugArea.CONFIG, Level.WARNING, "Time period too short", Long.valueOf(millis));
               } else {
                  endBoundary2 = Bars.barAtOrAfter(midPoint.getPeriodMillis() + 1L);
               }
            }

            result = new TimePeriod(-1, count, unit, endUnit, startBarTime, endBoundary2);
            TimePeriods.register(result);
         }

         return result;
      }
   }

   /**
    * Ignores the context and always returns TimePeriods.PERIOD_7.
    */
   public static TimePeriod readFrom(AppContext context) {
      return TimePeriods.PERIOD_7;
   }

   public long distanceTo(TimePeriod otherPeriod) {
      return Math.abs(this.getDurationMillis() - otherPeriod.getDurationMillis());
   }

   /**
    * Null counts as a placeholder, as do the six placeholder singletons.
    */
   public static boolean isPlaceholder(TimePeriod period) {
      return period == null || period == EMPTY || period == ENTER_CUSTOM || period == OTHER || period == AUTOMATIC || period == MAX || period == DEFAULT;
   }

   /**
    * Keeps the unit unless the start bar's period is longer than it; in that case the bar's data
    * period becomes the unit.
    */
   static TimeScale pickUnit(TimeScale unit, HowToShow startBarTime) {
      if(startBarTime.getPeriodMillis() > unit.getMillis()) {
         unit = startBarTime.getDataPeriod();
      }

      return unit;
   }

   private TimePeriod() {
   }

   public TimePeriod(int count, TimeScale unit) {
      this(-1, count, unit, unit, Bars.FIRST_BAR, Bars.DEFAULT_END_BAR);
   }

   /**
    * m_text is set last because toString reads count and unit.
    */
   TimePeriod(int sortOrder, int count, TimeScale unit, TimeScale endUnit, HowToShow startBoundary, HowToShow endBoundary) {
      this.sortOrder = sortOrder;
      this.count = count;
      this.unit = unit;
      this.endUnit = endUnit;
      this.startBoundary = startBoundary;
      this.endBoundary = endBoundary;
      this.m_text = this.toString();
   }

   public int getSortOrder() {
      return this.sortOrder;
   }

   /** The id the period is stored under, -1 for a period without one. */
   public int a_11() { return sortOrder; }

   public int g_3() { return count; }

   public TimeScale f() { return unit; }

   /** Whether data can be asked for this period: it is not a placeholder. */
   public boolean i() { return !isPlaceholder(this); }

   public String a_14(boolean plural) { return describe(plural); }

   /** The period as shown to the user, as {@link #describe(boolean)} gives it. */
   public String toDisplayString(boolean plural) { return describe(plural); }

   /** The period as shown to the user, e.g. "3 Months". */
   public String description() { return describe(true); }

   public String b() { return getName(); }

   public static TimePeriod a(int count, TimeScale unit) { return of(count, unit); }

   public static boolean b(TimePeriod period) { return isPlaceholder(period); }

   @Override
   public String toString() {
      return formatCountUnit(this.count, this.unit);
   }

   /**
    * One day uses the fixed TagLabel text. Any other count gets the singular or plural label
    * passed through toDisplayText.
    */
   public String getName() {
      if(this.count == 1 && this.unit == TimeScale.DAY) {
         return TagLabel.ONE_DAY.getText();
      }

      String name = this.count == 1?this.unit.getName():this.unit.getPluralLabel();
      return this.count + " " + StringUtils.toDisplayText(name);
   }

   /**
    * The non-plural form and placeholders fall back to toString, which for a placeholder is its
    * translated tag. Otherwise the unit's display name is used, singular only when the count is 1.
    */
   public String describe(boolean plural) {
      if(!plural) {
         return this.toString();
      } else if(isPlaceholder(this)) {
         return this.toString();
      } else {
         String name = this.getCount() == 1?this.unit.getNameFor(true):this.unit.getPluralNameFor(true);
         return this.getCount() + " " + name;
      }
   }

   public HowToShow getStartBoundary() {
      return this.startBoundary;
   }

   public HowToShow getEndBoundary() {
      return this.endBoundary;
   }

   public TimeScale getEndUnit() {
      return this.endUnit;
   }

   public TimeScale getUnit() {
      return this.unit;
   }

   public int getCount() {
      return this.count;
   }

   /**
    * Removes all whitespace, takes the first positive integer as the count and deletes it, and
    * strips one trailing s. It then takes the single unit whose plural name starts with what is
    * left. Returns null for empty text, a missing count or no unique unit; a digit run too large
    * for int makes parseInt throw.
    */
   public static TimePeriod parse(String text) {
      TimePeriod result = null;
      if(!StringUtils.isEmpty(text)) {
         int count = 0;
         TimeScale unit = null;
         String numMatchStr = text.replaceAll("\\s+", "");
         Matcher numMatch = INTEGER_PATTERN.matcher(numMatchStr);
         if(numMatch.find()) {
            count = Integer.parseInt(numMatch.group());
            numMatchStr = numMatch.replaceFirst("");
         }

         boolean anyMatched = false;
         numMatch = PLURAL_SUFFIX_PATTERN.matcher(numMatchStr);
         if(numMatch.find()) {
            numMatchStr = numMatch.replaceFirst("$1");
         }

         Iterator unitIterator = TimeScale.ALL_UNITS.iterator();

         while(unitIterator.hasNext()) {
            TimeScale testUnit = (TimeScale)unitIterator.next();
            // An empty remainder, as "5" leaves, is a prefix of every plural name.
            if(testUnit.getPluralName().startsWith(numMatchStr) || testUnit.getPluralNameFor(true).startsWith(numMatchStr)) {
               // More than one unit matches: the text is ambiguous.
               if(anyMatched) {
                  unit = null;
                  break;
               }

               anyMatched = true;
               unit = testUnit;
            }
         }

         if(count > 0 && unit != null) {
            result = of(count, unit);
         }
      }

      return result;
   }

   public long getDurationMillis() {
      return (long)this.getCount() * this.getUnit().getMillis();
   }

   public boolean isShorterThanDay() {
      // The placeholder check is needed because placeholders report zero milliseconds. Exactly 24
      // hours still qualifies.
      return this.getDurationMillis() <= 86400000L && !isPlaceholder(this);
   }

   /**
    * A month counts as four of the 35-hour weeks and a year as 52, so 2 weeks give 252,000,000 ms.
    * Units without a rule below keep the plain duration.
    */
   public long getMaxLengthMillis() {
      long dayMillis = this.getDurationMillis();
      // 7 hours per day, 35 hours per week
      if(this.unit == TimeScale.DAY) {
         dayMillis = this.count * 25200000L;
      }

      if(this.unit == TimeScale.WEEK) {
         dayMillis = this.count * 126000000L;
      }

      if(this.unit == TimeScale.MONTH) {
         dayMillis = this.count * 4 * 126000000L;
      }

      if(this.unit == TimeScale.YEAR) {
         dayMillis = this.count * 52 * 126000000L;
      }

      return dayMillis;
   }

   public void writeTo(long invocationTime, Query query) {
      query.setEndTime(this.formatAt(invocationTime));
   }

   /** Writes the period, counted from invocationTime, as the end of the query; see writeTo. */
   public void applyTo(long invocationTime, Query query) {
      writeTo(invocationTime, query);
   }

   public TimePeriod getNextLarger() {
      // Picks by fixed thresholds, first match wins: below PERIOD_4 gives PERIOD_6, below PERIOD_6
      // gives PERIOD_7, up to PERIOD_7 gives PERIOD_8, up to PERIOD_9 gives PERIOD_10, below
      // PERIOD_13 gives PERIOD_11, up to PERIOD_11 gives PERIOD_15, and anything longer gives
      // PERIOD_12.
      return this.getDurationMillis() < TimePeriods.PERIOD_4.getDurationMillis()?TimePeriods.PERIOD_6:(this.getDurationMillis() < TimePeriods.PERIOD_6.getDurationMillis()?TimePeriods.PERIOD_7:(this.getDurationMillis() <= TimePeriods.PERIOD_7.getDurationMillis()?TimePeriods.PERIOD_8:(this.getDurationMillis() <= TimePeriods.PERIOD_9.getDurationMillis()?TimePeriods.PERIOD_10:(this.getDurationMillis() < TimePeriods.PERIOD_13.getDurationMillis()?TimePeriods.PERIOD_11:(this.getDurationMillis() <= TimePeriods.PERIOD_11.getDurationMillis()?TimePeriods.PERIOD_15:TimePeriods.PERIOD_12)))));
   }

   public TimePeriod getNextSmaller() {
      // Up to PERIOD_8 gives PERIOD_6, up to PERIOD_10 gives PERIOD_8, below PERIOD_15 gives
      // PERIOD_9, otherwise PERIOD_10.
      return this.getDurationMillis() <= TimePeriods.PERIOD_8.getDurationMillis()?TimePeriods.PERIOD_6:(this.getDurationMillis() <= TimePeriods.PERIOD_10.getDurationMillis()?TimePeriods.PERIOD_8:(this.getDurationMillis() < TimePeriods.PERIOD_15.getDurationMillis()?TimePeriods.PERIOD_9:TimePeriods.PERIOD_10));
   }

   /**
    * Only when the end unit compares after the given unit is the duration stretched by a fixed
    * ratio and converted with toTimePeriod; for DAY, 6.5 hours become 24. MONTH and YEAR first add
    * a week or a month, and every other case returns this.
    */
   public TimePeriod roundUpTo(TimeScale unit) {
      if(this.getEndUnit().compareTo(unit) > 0) {
         long note = this.getDurationMillis();
         TimeScale endUnit = this.getEndUnit();
         if(endUnit == TimeScale.DAY) {
            return endUnit.toTimePeriod((long)Math.ceil((double)(note * 24L) / 6.5D));
         }

         if(endUnit == TimeScale.WEEK) {
            return endUnit.toTimePeriod((long)Math.ceil((double)(note * 7L) / 5.0D));
         }

         if(endUnit == TimeScale.MONTH) {
            note += TimeScale.WEEK.getMillis();
            return endUnit.toTimePeriod((long)Math.ceil((double)(note * 31L) / 20.0D));
         }

         if(endUnit == TimeScale.YEAR) {
            note += TimeScale.MONTH.getMillis();
            return endUnit.toTimePeriod((long)Math.ceil((double)(note * 365L) / 250.0D));
         }
      }

      return this;
   }

   private String formatAt(long invocationTime) {
      long atMillis = this.getDurationMillis() + invocationTime;
      return this.getEndUnit().format(atMillis);
   }

   @Override
   public int compareTo(TimePeriod o) {
      boolean otherIsMax = o == MAX;
      boolean thisIsMax = this == MAX;
      boolean otherIsPlaceholder = isPlaceholder(this) && !thisIsMax;
      boolean thisIsPlaceholder = isPlaceholder(o) && !otherIsMax;
      if((!thisIsPlaceholder || !otherIsPlaceholder) && (!thisIsMax || !otherIsMax)) {
         return !thisIsPlaceholder && !thisIsMax?(!otherIsPlaceholder && !otherIsMax?(o.getDurationMillis() != this.getDurationMillis()?(this.getDurationMillis() < o.getDurationMillis()?-1:1):(o.getUnit().getMillis() != this.getUnit().getMillis()?(o.getUnit().getMillis() < this.getUnit().getMillis()?-1:1):0)):-1):1;
      } else {
         return 0;
      }
   }

   @Override
   public int hashCode() {
      // Equal periods share duration and unit size, and so also their count.
      return this.getCount();
   }

   @Override
   public boolean equals(Object o) {
      // Two distinct real periods are equal when their duration and unit size match.
      return o == this || o != null && o instanceof TimePeriod && this.compareTo((TimePeriod)o) == 0;
   }

   @Override
   public TimePeriod readResolve() {
      // Gives the parsed, registered period for m_text, or null if the text no longer parses.
      return parse(this.m_text);
   }

   /**
    * Serves as both the registry key and m_text, using the singular name only for a count of 1.
    */
   private static String formatCountUnit(int count, TimeScale unit) {
      String name = count == 1?unit.getName():unit.getPluralLabel();
      return count + " " + name;
   }

   /**
    * Truncates the scaled length to whole milliseconds and lets fromSpan pick the unit; for
    * example, 2 hours times 1.25 gives 2.5 hours.
    */
   public TimePeriod scaledBy(double d) {
      long millis = (long)this.count * this.unit.getMillis();
      long newMillis = (long)((double)millis * d);
      return fromSpan(millis, newMillis);
   }

   /**
    * Takes the largest unit that fits at least once. If more than 1 ms remains and a smaller unit
    * follows, that unit is used when the remainder holds more than one of it and exceeds
    * RATIO_THRESHOLD of the change. For 2 to 2.5 hours, HOUR fits twice with 30 minutes left and
    * the change is 30 minutes, so the ratio is 1 and the result is 150 minutes.
    */
   public static TimePeriod fromSpan(long origMillis, long newMillis) {
      long diff = Math.abs(origMillis - newMillis);
      TimeScale unit = TimeScale.SECOND;
      long count = newMillis / 1000L;
      Iterator unitIterator = ALL_UNITS.iterator();

      while(unitIterator.hasNext()) {
         TimeScale testUnit = (TimeScale)unitIterator.next();
         long millis = testUnit.getMillis();
         long testCount = newMillis / millis;
         if(testCount <= 0L) {
            continue;
         }

         long remainder = newMillis % millis;
         unit = testUnit;
         count = testCount;
         if(!unitIterator.hasNext() || remainder <= 1L) {
            break;
         }

         // Switch to the next smaller unit when the remainder is a large enough share of the change.
         TimeScale smallerUnit = (TimeScale)unitIterator.next();
         long smallerCount = remainder / smallerUnit.getMillis();
         // A change under one smaller unit makes the divisor zero and the ratio infinite, so then
         // only smallerCount decides.
         double percentBy = Math.abs((double)smallerCount / (double)(diff / smallerUnit.getMillis()));
         if(smallerCount > 1L && percentBy > RATIO_THRESHOLD) {
            unit = smallerUnit;
            count = newMillis / smallerUnit.getMillis();
         }

         break;
      }

      // More than 20 years gives LONG_DEFAULT. Fewer than 5 seconds gives SHORT_DEFAULT, including
      // spans under a second where no unit fits.
      if(unit == LONG_DEFAULT.unit && count > (long)LONG_DEFAULT.count) {
         return LONG_DEFAULT;
      } else if(unit == SHORT_DEFAULT.unit && count < (long)SHORT_DEFAULT.count) {
         return SHORT_DEFAULT;
      } else {
         return of((int)count, unit);
      }
   }

   /**
    * Reads a unit suffix, retrying on the upper-cased text, and takes the text before the unit
    * label as the count. The count is multiplied by seconds, so count 4 with seconds 15 gives
    * of(60, unit). A missing unit, a label not found, a non-numeric count or any other exception
    * yields null.
    */
   public static TimePeriod parseScaled(String text, int seconds) {
      String upperText = text;
      TimeScale unit = TimeScale.parseSuffix(text);
      if(unit == null && !StringUtils.isEmpty(upperText)) {
         upperText = upperText.toUpperCase();
         unit = TimeScale.parseSuffix(upperText);
      }

      if(unit == null || !StringUtils.isNotEmpty(upperText)) {
         return null;
      } else {
         String countText;
         try {
            countText = text.substring(0, upperText.indexOf(unit.getLabel()));
         } catch (Exception ex) {
            return null;
         }

         TimePeriod result;
         try {
            int scaledCount = Integer.valueOf(countText.trim()).intValue() * seconds;
            result = of(scaledCount, unit);
         } catch (Exception ex) {
            return null;
         }

         return result;
      }
   }

   // Lets PlaceholderTimePeriod reach the private constructor.
   TimePeriod(SettingsPlaceholder marker) {
      this();
   }

   static {
      // SHORT_DEFAULT and LONG_DEFAULT bypass of: they are not registered and keep FIRST_BAR and
      // DEFAULT_END_BAR as boundaries.
      ALL_UNITS = StringUtils.toList(new TimeScale[]{TimeScale.YEAR, TimeScale.QUARTER, TimeScale.MONTH, TimeScale.WEEK, TimeScale.DAY, TimeScale.HOUR, TimeScale.MINUTE, TimeScale.SECOND});
      SHORT_DEFAULT = new TimePeriod(5, TimeScale.SECOND);
      LONG_DEFAULT = new TimePeriod(20, TimeScale.YEAR);
      OTHER = new PlaceholderTimePeriod("Other");
      ENTER_CUSTOM = new PlaceholderTimePeriod("Enter_custom");
      EMPTY = new PlaceholderTimePeriod("");
      AUTOMATIC = new PlaceholderTimePeriod("Automatic");
      MAX = new PlaceholderTimePeriod("Max");
      DEFAULT = new PlaceholderTimePeriod("Default");
   }
}
