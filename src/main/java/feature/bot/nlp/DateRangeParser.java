/*
 * Turns the date, time, weekday, month, relative-date, adjustment and timezone values held by a
 * settings object into a single CalendarDate. parse tries locale and fixed date patterns first,
 * then a day-month pattern, then splits the text into numbers in the order dateOrder picks; the
 * time goes through a similar fallback chain. After that it shifts the calendar by weekday, month,
 * relative date and adjustment, sets the timezone, and returns null if the millisecond value never
 * moved. Format lists are cached per locale in static maps shared by all instances, while each
 * parser owns one calendar that parse changes in place, so repeated calls build on earlier
 * results.
 */
package feature.bot.nlp;

import feature.formatter.DateFormatType;
import feature.formatter.DateOrder;

import solleza.data.TimeScale;

import java.text.DateFormat;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jclient.AppContext;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;
import jutils.Utils;

public class DateRangeParser
{
  /**
   * Per-locale date format lists, built on first use and shared by every parser.
   */
  private static Map<Locale, List<DateFormat>> dateFormatCache = Collections.synchronizedMap(new HashMap<>());
  /**
   * Per-locale day-and-month format lists, with no year.
   */
  private static Map<Locale, List<DateFormat>> dayMonthFormatCache = Collections.synchronizedMap(new HashMap<>());

  /**
   * Per-locale time format lists.
   */
  private static Map<Locale, List<DateFormat>> timeFormatCache = Collections.synchronizedMap(new HashMap<>());

  /**
   * Supplies both the parser's working calendar and the reference calendar used when placing a
   * bare month in the past or future.
   */
  protected CalendarDate newCalendar()
  {
    return new CalendarDate();
  }

  private final BaseOrderSetting settings;
  /**
   * Set non-lenient in the constructor, so out-of-range fields such as month 13 or minute 75 raise
   * an error instead of rolling over.
   */
  private final CalendarDate calendar = newCalendar();
  /**
   * Never reset, so the time is cleared at most once per parser, however many steps or parse calls
   * ask for it.
   */
  private boolean calendarCleared;

  public DateRangeParser(BaseOrderSetting settings)
  {
    this.settings = settings;
    this.calendar.setLenient(false);
  }

  void clearCalendar()
  {
    if(calendarCleared)
      return;
    calendarCleared = true;
    CalendarDate.clearTime(this.calendar);
  }

  /**
   * Formats are tried in list order: LONG, MEDIUM, SHORT for the locale, then two fixed US
   * day-month-year patterns; the first that parses wins.
   */
  private synchronized List<DateFormat> dateFormats(Locale locale)
  {
    List<DateFormat> formats = dateFormatCache.get(locale);
    if(formats == null)
    {
      dateFormatCache.put(locale, formats = Arrays.asList(
          DateFormat.getDateInstance(DateFormat.LONG, locale),
          DateFormat.getDateInstance(DateFormat.MEDIUM, locale),
          DateFormat.getDateInstance(DateFormat.SHORT, locale),
          new TimeFormat("ddMMMyy", Locale.US),
          new TimeFormat("ddMMMyyyyy", Locale.US)));
      for(DateFormat format : formats)
        format.setLenient(false);
    }

    return formats;
  }

  /**
   * The pattern is the same for every locale; the locale only keys the cache.
   */
  private synchronized List<DateFormat> dayMonthFormats(Locale locale)
  {

    List<DateFormat> dayMonthFormats = dayMonthFormatCache.get(locale);
    if(dayMonthFormats == null)
    {
      dayMonthFormatCache.put(locale, dayMonthFormats = Arrays.asList(
          new TimeFormat("ddMMM", Locale.US)));
      for(DateFormat format : dayMonthFormats)
        format.setLenient(false);
    }

    return dayMonthFormats;
  }

  /**
   * Unlike the date lists, these formats are not made non-lenient.
   */
  private synchronized List<DateFormat> timeFormats(Locale locale)
  {
    List<DateFormat> formats = timeFormatCache.get(locale);
    if(formats == null)
      timeFormatCache.put(locale, formats = Arrays.asList(
          DateFormat.getTimeInstance(DateFormat.MEDIUM, locale),
          DateFormat.getTimeInstance(DateFormat.SHORT, locale),
          new TimeFormat("h:mma")));
    return formats;
  }

  public CalendarDate parse(Locale locale, boolean forceDateFormat) throws ParseException2
  {
    String dateStr = settings.getDate();
    String timeStr = settings.getTime();

    // DateFormat doesn't support specifying just dd/MMM so maintain the current year if necessary
    try
    {
      // Remember the starting value to tell whether anything changed
      long calBefore = calendar.getTimeInMillis();

      boolean dateAdjusted = false;
      boolean timeAdjusted = false;
      if(!StringUtils.isEmpty(dateStr))
      {
        List<DateFormat> formats = dateFormats(locale);
        for(DateFormat format : formats)
          try
          {
            // The format objects live in static caches shared across parsers, and DateFormat
            // instances keep internal state while parsing.
            synchronized(format)
            {
              // A successful parse replaces the whole calendar value, not just the date fields.
              calendar.setTime(format.parse(dateStr));
            }
            dateAdjusted = true;
            break;
          }
          catch(Exception ignore)
          {
          }

        // This loop runs even after a full date matched; when the day-month pattern also parses,
        // its result replaces the date.
        for(DateFormat format : dayMonthFormats(locale))
          try
          {
            synchronized(format)
            {
              Date cal = format.parse(dateStr);
              // A pattern with no year yields 1970, so the calendar's year is read before setTime
              // and put back afterwards; "05MAR" becomes 5 March of the calendar's current year.
              int year = calendar.get(Calendar.YEAR);
              calendar.setTime(cal);
              calendar.set(Calendar.YEAR, year);
            }
            dateAdjusted = true;
            break;
          }
          catch(Exception ignore)
          {
          }

        if(!dateAdjusted)
        {

          // Splits on every single non-digit, so "12/31/2024" gives three parts and "31.12" gives
          // two.
          String[] dateParts = dateStr.split("(\\D)");


          DateOrder dateOrder = dateOrder(locale, forceDateFormat);

          // Any other part count throws; the catch below turns it into ParseException2.
          if(dateParts.length == 2)
            setFieldsFromParts(calendar, dateParts, dateOrder.get2NumberFormat());
          else if(dateParts.length == 3)
            setFieldsFromParts(calendar, dateParts, dateOrder.get3NumberFormat());
          else
            throw new Exception("Date can not be parsed: " + dateStr);
        }
      }

      if(!StringUtils.isEmpty(timeStr))
      {
        // Clear the time fields before applying the parsed time
        clearCalendar();

        List<DateFormat> formats = timeFormats(locale);
        for(DateFormat format : formats)
          try
          {

            Date cal;
            synchronized(format)
            {
              cal = format.parse(timeStr);
            }
            // Only the four time-of-day fields are copied, so the date already in the calendar is
            // kept.
            CalendarDate time = new CalendarDate(cal);
            calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, time.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND));
            timeAdjusted = true;
            break;
          }
          catch(Exception ignore)
          {
          }

        if(!timeAdjusted)
        {
          // Fallback parse: "7:30pm" gives parts 7 and 30 and hour 7 % 12 + 12 = 19; "12am" gives
          // hour 0 and "12pm" gives 12. Parts that are not numbers throw and end up in the catch
          // below.
          String[] timeParts = timeStr.split("(\\D)");
          int hour = 0;
          if(timeParts.length > 0)
          {
            // Hour and am/pm
            if(timeStr.toUpperCase().contains("PM"))
              hour = Integer.parseInt(timeParts[0]) % 12 + 12;
            else if(timeStr.toUpperCase().contains("AM"))
              hour = Integer.parseInt(timeParts[0]) % 12;
            else
              hour = Integer.parseInt(timeParts[0]);
          }
          calendar.set(Calendar.HOUR_OF_DAY, hour);
          // Minute
          calendar.set(Calendar.MINUTE, timeParts.length > 1 ? Integer.parseInt(timeParts[1]) : 0);
          // Second
          calendar.set(Calendar.SECOND, timeParts.length > 2 ? Integer.parseInt(timeParts[2]) : 0);
          // Millisecond
          calendar.set(Calendar.MILLISECOND, timeParts.length > 3 ? Integer.parseInt(timeParts[3]) : 0);
        }
      }

      // Nothing given at all: only clear the time
      if(StringUtils.isEmpty(dateStr) && StringUtils.isEmpty(timeStr) && settings.getDayOfWeek() == null
          && settings.getRelativeDate() == null && settings.getDateAdjustment() == null
          && settings.getMonth() == null)
        clearCalendar();

      // Look for a weekday adjustment
      if(settings.getDayOfWeek() != null)
      {
        // Moves the calendar to the settings' weekday in the given direction; the time is cleared
        // unless a time was given.
        settings.getDayOfWeek().adjustDate(calendar, settings.getFutureOrPast());
        if(StringUtils.isEmpty(timeStr))
          clearCalendar();
      }



      if(settings.getMonth() != null)
      {
        // With no date text the day becomes the 1st, so a bare month means its first day.
        calendar.set(Calendar.MONTH, settings.getMonth().calendarMonthOfYear());
        if(StringUtils.isEmpty(dateStr))
          calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Clear the time unless one was given
        if(StringUtils.isEmpty(timeStr))
          clearCalendar();

        if(settings.getFutureOrPast() != null && StringUtils.isEmpty(dateStr))
        {
          // Only a month was given, so move it into the requested past or future
          CalendarDate maxOfRange = newCalendar();
          // maxOfRange ends one millisecond before the first day of the fresh calendar's month.
          CalendarDate.clearTime(maxOfRange);
          maxOfRange.set(Calendar.DAY_OF_MONTH, 1);
          maxOfRange.add(Calendar.MILLISECOND, -1);

          switch(settings.getFutureOrPast())
          {
            case PAST:
              // If that calendar falls in May, a given May or June lands after the end of April
              // and moves back a year, while March stays in the current year.
              if(calendar.after(maxOfRange))
                calendar.add(Calendar.YEAR, -1);
              break;

            case FUTURE:
              // Adjust to the next month instead
              maxOfRange.add(Calendar.MILLISECOND, 1);
              maxOfRange.add(Calendar.MONTH, 1);

              if(calendar.before(maxOfRange))
                calendar.add(Calendar.YEAR, 1);
              break;
          }
        }
      }

      if(settings.getRelativeDate() != null)
      {
        // Adjust the date
        int timeOffset = settings.getOffsetDirection() == null ? 0 : settings.getOffsetDirection().adjust(
            Utils.isSpecified(settings.getCount()) ? settings.getCount() : 1);
        // Today means no time offset applied ever
        if("TODAY".equals(settings.getRelativeDate().key()))
          timeOffset = 0;
        settings.getRelativeDate().adjustDate(calendar, timeOffset);

        // If ends in a date, turn off the time
        final TimeScale timeScale = settings.getRelativeDate().timeUnit();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; units of a day or longer drop the time of
        // day unless a time was given.
        if(timeScale != null && timeScale.getMillis() >= 24 * 60 * 60 * 1000 && StringUtils.isEmpty(timeStr))
          clearCalendar();
      }

      if(settings.getDateAdjustment() != null)
        settings.getDateAdjustment().adjustDate(calendar);

      // Apply the timezone last
      String timezoneStr = settings.getTimeZone();

      if(calendar != null)
      {
        TimeZone timezone = null;

        if(!StringUtils.isEmpty(timezoneStr))
        {
          timezone = TimeZone.getTimeZone(timezoneStr);
          // TimeZone.getTimeZone returns GMT for an ID it does not know, so a GMT result from any
          // input other than "GMT" marks the input as unrecognised.
          if(timezone == null || ("GMT".equals(timezone.getID()) && !"GMT".equals(timezoneStr)))
            throw new Exception("Invalid timezone specified: " + timezoneStr);
          calendar.setTimeZone(timezone);
        }
      }

      // Nothing changed the calendar, so there is no date
      if(calBefore == calendar.getTimeInMillis())
        return null;

      // Returns the parser's own calendar object, which later parse calls keep changing.
      return calendar;
    }
    catch(Exception e)
    {
      // Any failure in the steps above is logged and reported as a ParseException2 carrying the
      // raw date text, time text and locale.
      Utils.log("Unable to create timerange date: " + e.getMessage());
      throw new ParseException2(dateStr, timeStr, locale);
    }
  }

  private void setFieldsFromParts(CalendarDate calendarDate, String[] parts, int[] fieldOrder)
  {
    // A part count that does not match the field order leaves the calendar untouched, without
    // error.
    if(parts.length != fieldOrder.length)
      return;

    for(int loop = 0; loop < parts.length; loop++)
    {
      int field = fieldOrder[loop];
      int value = Integer.parseInt(parts[loop]);

      // Input months are 1-based, while Calendar.MONTH is 0-based.
      if(field == Calendar.MONTH)
        value--;

      // If the year is specified as a 2-number year, automatically match it in the same century
      if(field == Calendar.YEAR)
      {
        if(value < 100)
        {
          int currentYear = CalendarDate.now(AppContext.current()).get(Calendar.YEAR);
          // In 2024 this gives 2000, so "24" becomes 2024 and "99" becomes 2099.
          int lastDecade = currentYear - (currentYear % 100);

          value = value + lastDecade;
        }
      }

      calendarDate.set(field, value);
    }
  }

  public static DateOrder dateOrder(Locale locale, boolean forceDateFormat)
  {
    // When forced and the app is set not to follow locale order, the app's default date format
    // decides the order.
    if(forceDateFormat && AppContext.isInitialized() && !AppContext.current().useLocaleDateOrder())
      return DateFormatType.DEFAULT.lookup().getDateOrder();

    // Looks at the first letter of the locale's short date pattern: "M/d/yy" gives month-day-year,
    // "dd/MM/y" gives day-month-year, and a pattern starting with y gives year-month-day.
    String pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, IsoChronology.INSTANCE, locale).toLowerCase();
    if(pattern.startsWith("y"))
      return DateOrder.YEAR_MONTH_DAY;
    else if(pattern.startsWith("d"))
      return DateOrder.DAY_MONTH_YEAR;
    else
      return DateOrder.MONTH_DAY_YEAR;
  }
}
