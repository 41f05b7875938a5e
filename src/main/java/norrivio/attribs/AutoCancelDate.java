package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DateTimeAttribute;

/**
 * The date and time at which the client cancels the order by itself if it is still working.
 */
public class AutoCancelDate extends DateTimeAttribute
{
  public static final AutoCancelDate INSTANCE = new AutoCancelDate();

  public AutoCancelDate()
  {
    super(-1, "AutoCancelDate", SelectorCategory.TIME_CONDITIONS, -1, "", null);
  }

  /** Kept in the client only: the server does not cancel by this date. */
  @Override
  public boolean isInternal()
  {
    return true;
  }
}
