/*
 * Represents a date either as a period counted back from today or as a fixed yyyymmdd day, and
 * resolves both through getDate to a CalendarDate that comparison, hashing, labels and validity
 * all build on. The resolved date, the hash and three label texts are computed on first use and
 * cached in transient fields, so they keep the day of that first use. A shared static
 * customStrings array gates most of the hash, equality, deserialization and label logic, which
 * runs only while it is non-null, as it is from class load until setCustomStrings(null).
 * Deserialized instances are mapped back onto the predefined constants so identity checks against
 * today and defaultDate keep working.
 */
package feature.volatilitylab.base;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Lists;

import feature.volatilitylab.ui.DateComboBox;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ji18n.Language;

import jutils.CalendarDate;
import jutils.TimeFormat;

import mivalia.DontObfuscate;
import mivalia.IReadResolvable;

import trader.common.tag.Tags;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.TimeZoneUtils;

/**
 * A date given either as a fixed period back from today or as a fixed
 * calendar day.
 */
public class CustomDate implements DontObfuscate, Comparable<CustomDate>, IReadResolvable
{
	/** dates before this one are not valid */
	static private CalendarDate cutoffDate = CalendarDate.parse("20180515");

	/** Today */
	public static final CustomDate today = new CustomDate(new TimePeriod(0, TimeScale.DAY), false);
	/**
	 * Built with valid false like today; isValidDate also rejects this instance by identity, so
	 * the flag stays false after readResolve.
	 */
	public static final CustomDate defaultDate = new CustomDate(TimePeriod.ENTER_CUSTOM, false);
	public static final CustomDate yesterdayDate = new CustomDate(TimePeriod.AUTOMATIC);
	public static final CustomDate lastWeekDate = new CustomDate(TimePeriods.PERIOD_14);
	
	public static final CustomDate threeDaysDate = new CustomDate(TimePeriod.ofAligned(3, TimeScale.WEEK, true));
	public static final CustomDate lastMonthDate = new CustomDate(TimePeriod.MAX);

	/** Today, under the name the charts use. */
	public static final CustomDate TODAY = today;
	/** The previous close, under the name the charts use. */
	public static final CustomDate CLOSE = yesterdayDate;

	/**
	 * readResolve searches this list in order and returns the first entry whose period equals the
	 * deserialized one, so a period shared by two entries resolves to the earlier one.
	 */
	public static final List<CustomDate> predefinedDates = Lists.asList(new CustomDate[] {
			today, 
			defaultDate,
			yesterdayDate,
			lastWeekDate,
			threeDaysDate,
			lastMonthDate
			});

	private static final String agoWithParamFormat = Language.getText("ago_with_param");
	private static final String weeksShortLabel = Language.getText("Weeks_Short");
	private static final String monthsShortLabel = Language.getText("Months_Short");

	
	
	/** fixed period back from today */
	private TimePeriod m_fixedPeriod;
	/** fixed date in yyyymmdd form */ 
	private String m_customDate;
	
	/**
	 * Set on the first getDate call, which for period-based dates happens inside the constructor
	 * through isValidDate, and never cleared afterwards.
	 */
	private transient CalendarDate cachedDate;
	/**
	 * -1 marks the hash as not yet computed; a real hash of -1 is recomputed on every call.
	 */
	private transient int cachedHash = -1;
	private transient String cachedDisplayText;
	private transient String cachedShortText;
	private transient String cachedLongText;
	/** false for today, the default date and dates before the cutoff date */
	private transient boolean valid = true;
	/**
	 * Starts as a non-null one-element array, so every gated branch runs until
	 * setCustomStrings(null) is called.
	 */
	private static String []customStrings = new String[1];

	public boolean isValid() {
		return valid;
	}
	
	/** Serialization */
	private CustomDate() {
	}

	public CustomDate(TimePeriod period) {
		this(period, null);
	}

	/**
	 * Only today and defaultDate pass an explicit flag; a null flag computes validity from the
	 * date. The static fields above rely on cutoffDate being declared first, since isValidDate
	 * returns false while it is still null.
	 */
	private CustomDate(TimePeriod period, Boolean valid) { 
		m_fixedPeriod = period;
		this.valid = valid != null ? Boolean.TRUE.equals(valid) : isValidDate(this);
	}

    /**
     * A fixed day, so m_fixedPeriod stays null; each constructor sets exactly one of the two date
     * fields.
     */
    public CustomDate(Calendar calendar) {
        this.m_customDate = ApplicationPaths.toDateString(calendar);
        this.valid = isValidDate(this);
    }

	public CustomDate(String strDate) { // yyyymmdd format
		m_customDate = strDate;
		valid = isValidDate(this);	
	}

	/**
	 * The hash comes from the resolved day's key, so a period-based date and a fixed-day date that
	 * land on the same day hash alike, matching equals.
	 */
	@Override public int hashCode() {
		if( getCustomStrings() != null ) {
			if( cachedHash == -1)
				cachedHash = getDate().toKey().hashCode();
		}
		return cachedHash;
	}

	/**
	 * Equality is by calendar day only: a period of one day and the fixed string for yesterday
	 * compare equal.
	 */
	@Override public boolean equals(Object aObject) {
		if( getCustomStrings() != null ) {
			if( aObject == this) {
				return true;
			}
		}
		if (aObject == null) {
			return false;
		}
		if( getCustomStrings() != null ) {
			if (getClass() != aObject.getClass()) {
				return false;
			}
		}
		return isSameDate( (CustomDate) aObject);
	}
	
	public boolean isSameDate(CustomDate r) {
		CustomDate date = r;
		if( getCustomStrings() != null ) {
			if (r == null ) return false;
			date = this;
		}
		return date.getDate().isSameDay(r.getDate());
	}

	// ----------------------------------------------------------------
	// IReadResolvable interface
	// ----------------------------------------------------------------

	/**
	 * Replaces a fixed period equal to a predefined one by the predefined
	 * instance; a date with neither a fixed period nor a fixed day becomes today.
	 */
	@Override
	public Object readResolve() {
		// Resolving to the shared constants keeps identity meaningful, because isValidDate tells
		// today and defaultDate apart by reference and not by value.
		if( getCustomStrings() != null ) {
			if (m_fixedPeriod != null) {
				for (CustomDate predefinedDate : predefinedDates) {
					if( getCustomStrings() == null ) break;
					if (m_fixedPeriod.equals(predefinedDate.m_fixedPeriod)) {
						return predefinedDate;
					}
					if( getCustomStrings() != null ) continue;
				}
			}
			if( getCustomStrings() != null ) {
				// Only the private no-argument constructor leaves both fields null.
				if (m_fixedPeriod == null && m_customDate == null) {
					return today;
				}
				// valid is transient, so it is recomputed for a period that matches no predefined
				// date and for a fixed day.
				valid = isValidDate(this);
			}
		}
		return this;
	}
	
	
	// ----------------------------------------------------------------
	// Comparable interface
	// ----------------------------------------------------------------

	@Override
	public int compareTo(CustomDate aObject) {
		CalendarDate myDate = getDate();
		CalendarDate date = aObject.getDate();
		// Negated, so later days sort first: yesterday compared with today gives a positive result
		// and lands after it.
		return -myDate.compareTo(date);
	}

	// ----------------------------------------------------------------
	// Class interface
	// ----------------------------------------------------------------

	@Override public String toString() {
		return getDisplayText(); 
	}

	/**
	 * A count of 0 shows the today text and a count of 1 in days the yesterday text; any other
	 * period uses the "ago" pattern with the period's own text. Fixed days are formatted by
	 * DateComboBox. While customStrings is null, the cached text or null is returned.
	 */
	public String getDisplayText() {
		if( getCustomStrings() != null ) {
			if( cachedDisplayText == null && getCustomStrings() != null ) {
				if (m_fixedPeriod != null) {
					int dur = m_fixedPeriod.getCount();
					if( getCustomStrings() != null ) {
						String str;
						if (dur == 0)
							str = Tags.TODAY.getText();
						else if (m_fixedPeriod.getCount() == 1 && (getCustomStrings() == null || m_fixedPeriod.getUnit() == TimeScale.DAY))
							str = Tags.YESTERDAY.getText();
						else
							str =  CollectionUtils.format(agoWithParamFormat,new String[] { m_fixedPeriod.toString() });

						cachedDisplayText = str;
					}
					if( getCustomStrings() == null )
						cachedDisplayText = DateComboBox.formatDate(getDate());
				}
				else {
					cachedDisplayText = DateComboBox.formatDate(getDate());
				}
			}
		}
		return cachedDisplayText;
	}
	
	
	public String getShortText() {
		if( getCustomStrings() != null ) {
			if( cachedShortText == null && getCustomStrings() != null ) {
				if (m_fixedPeriod != null) {
					int dur = m_fixedPeriod.getCount();
					if( getCustomStrings() != null ) {
						String str;
						if (dur == 0)
							str = Tags.TODAY.getText();
						else if (m_fixedPeriod.getCount() == 1 && (getCustomStrings() == null || m_fixedPeriod.getUnit() == TimeScale.DAY))
							str = Tags.YESTERDAY.getText();
						else 
							str = m_fixedPeriod.toString();

						cachedShortText = str;
					}
					if( getCustomStrings() == null )
						cachedShortText = DateComboBox.formatDate(getDate());
				}
				else {
					cachedShortText = DateComboBox.formatDate(getDate());
				}
			}
		}
		return cachedShortText;
	}

	/**
	 * For periods, a week unit gives the short weeks label filled with the count (3 weeks gives
	 * the pattern applied to "3") and a month unit the short months label. Other units fall back
	 * to the period's text, and fixed days use formatShortDate.
	 */
	public String getLongText() {
		if( getCustomStrings() != null ) {
			if( cachedLongText == null && getCustomStrings() != null ) {
				if (m_fixedPeriod != null) {
					int dur = m_fixedPeriod.getCount();
					if( getCustomStrings() != null ) {
						String str;
						if (dur == 0)
							str = Tags.TODAY_SHORT.getText();
						else if (m_fixedPeriod.getCount() == 1 && (getCustomStrings() == null || m_fixedPeriod.getUnit() == TimeScale.DAY))
							str = Tags.YESTERDAY_SHORT.getText();
						else if ((getCustomStrings() == null || m_fixedPeriod.getUnit() == TimeScale.WEEK))
							str = CollectionUtils.format(weeksShortLabel, new String[] { Integer.toString(m_fixedPeriod.getCount()) });
						else if ((getCustomStrings() == null || m_fixedPeriod.getUnit() == TimeScale.MONTH))
							str = CollectionUtils.format(monthsShortLabel, new String[] { Integer.toString(m_fixedPeriod.getCount()) });
						else
							str = m_fixedPeriod.toString();

						cachedLongText = str;
					}
					if( getCustomStrings() == null )
						cachedLongText = formatShortDate(getDate());
				}
				else {
					cachedLongText = formatShortDate(getDate());
				}
			}
		}
		return cachedLongText;
	}
	
	public String getTitle() {
		return getDisplayText();
	}

	public static String formatShortDate(Calendar calendar) {
		String[] tmpS = getCustomStrings();
		// The current year comes from a default Calendar, while the output below is formatted in
		// TimeZoneUtils.TIME_ZONE.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int date_year = calendar.get(Calendar.YEAR);

		// dates of the current year use the current-year format
		if ( date_year == year )
		{
			SimpleDateFormat dateFormatCurrentYear = new TimeFormat(Language.getText("DateFormat_Current_Year_Short"));
			// With customStrings null, the current-year pattern is skipped and the general short
			// pattern below is used instead.
			if( tmpS != null ) {
				dateFormatCurrentYear.setTimeZone(TimeZoneUtils.TIME_ZONE);
				return dateFormatCurrentYear.format(calendar.getTime());
			}
		}
		SimpleDateFormat dateFormat = new TimeFormat(Language.getText("DateFormat_Short"));
		dateFormat.setTimeZone(TimeZoneUtils.TIME_ZONE);
		return dateFormat.format(calendar.getTime());
	}
	 
	/** The same as {@link #getDate()}: the day this date stands for. */
	public CalendarDate getCalendarDate() {
		return getDate();
	}

	public CalendarDate getDate() {
		if (cachedDate == null) {
			// The period's length is floored to whole days: 36 hours gives 1 day, so the result is
			// the day before today.
			if (m_fixedPeriod != null)
				cachedDate = CalendarDate.today().offsetDays(-(int)TimeUnit.MILLISECONDS.toDays(m_fixedPeriod.getDurationMillis()), true);
			else try {
				cachedDate = CalendarDate.parse(m_customDate);  
			} catch(Exception ce) {}
			
			// A null or unparsable fixed string, or a period giving no date, falls back to today.
			if (cachedDate == null)
				cachedDate = CalendarDate.today();
		}
		return cachedDate;
	}
	
	public boolean hasFixedPeriod() {
		return m_fixedPeriod != null;
	}
	
	public CustomDate normalized() {
		CalendarDate normalizedDate = CalendarDate.normalize(getDate());
		// Identity test: if normalize hands back the cached instance, this object is reused;
		// otherwise a fixed-day date is built, and any period is lost.
		return normalizedDate == cachedDate ? this : new CustomDate(  normalizedDate);
	}

    public long daysTillExpiry() {
        return Expiry.getDaysTillExpiry(today.getDate().getTimeInMillis(), getDate().getTimeInMillis());
    }
	
    /**
     * A date equal to the cutoff counts as valid, since only cutoff dates after it fail; null,
     * today and defaultDate are always invalid.
     */
    private static boolean isValidDate(CustomDate value) {
	    return value != null
	    	&& value != today
			&& value != defaultDate 
			&& cutoffDate != null
			&& !cutoffDate.after(value.getDate());
    }
    
    /**
     * Shared by every instance and by callers of getCustomStrings, so passing null switches off
     * the gated logic everywhere at once.
     */
    public static void setCustomStrings(String[] custom) {
    	customStrings = custom;
    }
    
    public static String[] getCustomStrings() {
    	return customStrings;
    }

    /** The same switch as getCustomStrings: non-null while the custom strings are set. */
    public static String[] getFlags() {
    	return customStrings;
    }
}
