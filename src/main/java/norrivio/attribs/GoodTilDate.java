package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DateTimeAttribute;

import jutils.CalendarDate;

import trader.common.tag.Tags;

/** The date and time a good-till-date order expires at. */
public class GoodTilDate extends DateTimeAttribute
{
	public GoodTilDate()
	{
		super(-1, "GoodTilDate", SelectorCategory.TIME_CONDITIONS, 432, "", Tags.EXPIRE_DATE_TIME);
	}

	public GoodTilDate(CalendarDate date)
	{
		this();
		setDate(date);
	}

	/** When the order expires, in epoch milliseconds; Long.MAX_VALUE when no date is set. */
	public long getExpireTime()
	{
		return hasDate() ? getDate().millis() : Long.MAX_VALUE;
	}
}
