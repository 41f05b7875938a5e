package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DateTimeAttribute;

import trader.common.tag.Tags;

/**
 * The time the order was last submitted or modified, as the server reports it; order columns
 * sort on it.
 */
public class RecentSubmitModifyTime extends DateTimeAttribute
{
	/** The attribute rows are compared by. */
	public static final RecentSubmitModifyTime KEY = new RecentSubmitModifyTime();

	public RecentSubmitModifyTime()
	{
		super(-1, "RecentSubmitModifyTime", SelectorCategory.ORDER, -1, "", Tags.RECENT_SUBMIT_MODIFY_TIME_HEADER);
	}

	/** The time is reported by the server, never entered. */
	@Override
	public boolean showsIcon()
	{
		return false;
	}
}
